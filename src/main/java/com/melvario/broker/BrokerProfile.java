package com.melvario.broker;

import java.util.Properties;

/**
 * Where a broker is registered (host, port and name in the RMI registry) and its settings, which
 * name the services to load ("service<i>.class", "service<i>.initArgs").
 */
public class BrokerProfile {
    private String host;
    /**
     * Zero until setPort is called.
     */
    private int port;
    private String name;
    /**
     * Starts empty, so a profile given no properties makes BrokerImpl load no services.
     */
    private Properties properties = new Properties();

    public String getHost() {
        return host;
    }

    public void setHost(String theHost) {
        host = theHost;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int thePort) {
        port = thePort;
    }

    public String getName() {
        return name;
    }

    public void setName(String theName) {
        name = theName;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties theProperties) {
        properties = theProperties;
    }
}

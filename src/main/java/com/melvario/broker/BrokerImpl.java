/*
 * RMI server object that starts its own registry on the given port, binds itself under
 * //host:port/name, and keeps an in-memory list of services. Services enter through register, or
 * through registerService, which loads a class by name, links it to this broker and initialises
 * it. getService then finds them by name, and deregister or shutdown stops them. The profile
 * constructor also reads up to fifty service definitions from the profile's properties at
 * start-up.
 */
package com.melvario.broker;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The service broker implementation used to control the registration
 *  and communication with a set of services through a defined interface. The
 *  broker program is the main executable server application that allows
 *  registration and lookup of remote meta data services.
 */

public class BrokerImpl extends UnicastRemoteObject implements Broker {
    private static final Logger logger = LoggerFactory.getLogger(BrokerImpl.class.getName());
    /**
     * Services are kept in insertion order. getService returns the first one with a matching name,
     * so a later duplicate is never found.
     */
    private Vector m_services = new Vector();
	/**
	 * Only the profile constructor sets this, so a broker built from host and port returns null
	 * from getProperties.
	 */
	private Properties brokerProps;

    public BrokerImpl(String theHost, int thePort, String brokerName)
        throws RemoteException, BrokerException {
        
        try {
            String lName = "//"+theHost+":"+thePort+"/"+brokerName;
            logger.debug("<Broker> Registering: " + lName);
            // createRegistry starts a registry inside this JVM. If the port is already in use it
            // throws, and the broker fails with BrokerException.
            LocateRegistry.createRegistry(thePort);
            Naming.rebind(lName, this);
        } catch (Exception e) {
            logger.error("<Broker> Broker could not be started", e);
            throw new BrokerException(e.getMessage());
        }
    }
    
    public BrokerImpl(BrokerProfile theBrokerProfile)
        throws RemoteException, BrokerException {
        
        try {
            String lName = "//"+theBrokerProfile.getHost()+":"+theBrokerProfile.getPort()+"/"+theBrokerProfile.getName();
            logger.debug("<Broker> Registering: " + lName);
            LocateRegistry.createRegistry(theBrokerProfile.getPort());
            Naming.rebind(lName, this);
            brokerProps = theBrokerProfile.getProperties();
            // load the services
        
            for (int i = 0; i < 50; i++) {
                // Slots run from 0 to 49. For example, service3.class=a.b.Foo with
                // service3.initArgs=x leads to registerService("a.b.Foo", "x"). Empty slots are
                // skipped, a missing initArgs passes null, and one failed registration aborts the
                // whole constructor.
                String lServiceName = "service"+i+".class";
                String classname = brokerProps.getProperty(lServiceName);
                if (classname != null) {
                    String initArgs = brokerProps.getProperty("service"+i+".initArgs");
                    registerService(classname, initArgs);
                }
            }
            logger.debug("<Broker> started");
        } catch (Exception e) {
            logger.error("<Broker> Broker could not be started", e);
            throw new BrokerException(e.getMessage());
        }
    }
	public Properties getProperties() {
		return this.brokerProps;
	}
    
    public void register(Service theService) {
        m_services.addElement(theService);
    }

    /**
     * The service is shut down before it is removed, so if shutdown throws, it stays in the list.
     */
    public void deregister(Service theService) throws RemoteException {
    	theService.shutdown();
        m_services.removeElement(theService);
    }

    public void deregisterAll() throws RemoteException {
        // iterate over a copy, deregister removes from m_services
        Enumeration services = ((Vector)m_services.clone()).elements();
        while (services.hasMoreElements()) {
            deregister((Service)services.nextElement());
        }
    }

    public void registerService(String theClassName, String theInitArgs) throws BrokerException {
        try {
            // Static initialisers do not run until the Service check passes. newInstance then
            // requires a no-argument constructor.
            Class c = Class.forName(theClassName, false, BrokerImpl.class.getClassLoader());
            if (!Service.class.isAssignableFrom(c)) {
                throw new BrokerException("Not a service class: " + theClassName);
            }
            Service service = (Service)c.newInstance();
            // The broker is set before init, so a ServiceImpl can already call getService or
            // getProperties inside init.
            if (service instanceof ServiceImpl) {
            	((ServiceImpl)service).setBroker(this);
            }
            service.init(theInitArgs);
            register(service);
            logger.debug("<"+this.getClass().getName()+"> "+service.getName()+" registered.");
        } catch (Exception e) {
            logger.error("Exception registering service", e);
            throw new BrokerException(e.getMessage());
        }
    }

    /**
     * Asks each service for its name in turn, which is a remote call for a stub. Returns null when
     * none matches.
     */
    public Service getService(String theServiceName) throws RemoteException {
        for (int i = 0; i < m_services.size(); i++) {
            Service svc = (Service)m_services.elementAt(i);
            if(svc.getName().equals(theServiceName)) {
                return svc;
            }
        }
        return null;
    }

    /**
     * Each service is asked to shut down with any error ignored, and then the whole JVM exits with
     * status 0.
     */
    public void shutdown() {
        // shutdown the services
        for (int i = 0; i < m_services.size(); i++) {
            try {
                Service svc = (Service)m_services.elementAt(i);
                svc.shutdown();
            } catch (Exception e) {}
        }
        Runtime.getRuntime().exit(0);
    }
    
    public boolean isAlive() {
        return true;
    }
}

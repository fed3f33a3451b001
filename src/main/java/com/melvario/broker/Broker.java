/*
 * Remote RMI contract of a service broker. Clients look services up by name, services are added or
 * removed, and the broker can be probed or shut down. Every method declares RemoteException
 * because each call crosses the RMI boundary.
 */
package com.melvario.broker;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

public interface Broker extends Remote {
    public final static int DEFAULT_PORT = 2005;
    Service getService(String name) throws RemoteException;
    void register(Service s) throws RemoteException;
    void deregister(Service s) throws RemoteException;
    void deregisterAll() throws RemoteException;
    Properties getProperties() throws RemoteException;
    void registerService(String classname, String initArgs) throws RemoteException, BrokerException;
    void shutdown() throws RemoteException;
    boolean isAlive() throws RemoteException;
}

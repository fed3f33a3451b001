/*
 * Remote contract for broker-hosted services. The broker calls init with the configured arguments
 * and finds a service by getName. getService and getProperties let a service reach its siblings
 * and the broker's settings.
 */
package com.melvario.broker;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

/**
 * Base REMOTE interface for the Service Broker.
 */
public interface Service extends Remote {
    public void init(String initArgs) throws RemoteException, ServiceException;

    public String getName() throws RemoteException;
    public void shutdown() throws RemoteException;
    public Service getService(String serviceName) throws RemoteException;
	public Properties getProperties() throws RemoteException;
}

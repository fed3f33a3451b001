/*
 * Base class for concrete services, exported over RMI when constructed. It stores the init
 * arguments and a reference to its broker. BrokerImpl.registerService sets that broker before
 * calling init, and getProperties and getService simply forward to it. The log helpers prefix each
 * message with the subclass's getName().
 */
package com.melvario.broker;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstract implementation of a Service.
 * This is intended to be subclassed with concrete service implementations
 * 
 */
public abstract class ServiceImpl extends UnicastRemoteObject implements Service {
    private static final Logger logger = LoggerFactory.getLogger(ServiceImpl.class.getName());
    private String initArgs;

	private Broker broker;
    
    public ServiceImpl() throws RemoteException {
    }
    
    public void init(String theInitArgs) throws ServiceException {
        initArgs = theInitArgs;
    }
    
    public void setBroker(Broker theBroker) {
    	broker = theBroker;
    }
    
    /* (non-Javadoc)
     * @see com.melvario.broker.Service#getProperties()
     */
    public Properties getProperties() throws RemoteException {
    	// Requires setBroker to have been called first; otherwise broker is null here.
    	return broker.getProperties();
    }
    
    /* (non-Javadoc)
     * @see com.melvario.broker.Service#getService()
     */
    public Service getService(String theServiceName) throws RemoteException {
    	return broker.getService(theServiceName);
    }
    
    /**
     * Subclasses override this to release resources; the default only logs.
     */
    public void shutdown() throws RemoteException {
        debug("shutdown");
    }
    
    public void error(Exception theException) throws RemoteException {
        logger.error(getName()+" error: ", theException);
    }
    
    public void info(String theMsg) throws RemoteException {
        logger.info(getName()+" info: "+theMsg); 
    }
    
    public void warn(String theMsg) throws RemoteException {
        logger.warn(getName()+" warning: "+theMsg); 
    }
    
    public void debug(String theMsg) throws RemoteException {
        logger.debug(getName()+" debug: "+theMsg);
    }

}

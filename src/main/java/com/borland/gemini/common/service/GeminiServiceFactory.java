/*
 * Singleton with one getter per service; each getter passes a fixed bean name and the expected
 * type to getService. getService fetches from whatever application context ConfigManager holds at
 * that moment, and no service is kept here between calls. If that context is null, every getter
 * throws IllegalStateException naming the wanted bean.
 */
package com.borland.gemini.common.service;

import com.borland.gemini.agiletask.service.AgileTaskService;
import com.borland.gemini.common.admin.category.service.CustomCategoryService;
import com.borland.gemini.common.admin.profile.service.ProfileService;
import com.borland.gemini.common.admin.user.service.UserService;
import com.borland.gemini.common.admin.user.service.UserViewSettingsService;
import com.borland.gemini.common.command.ServiceCommandExecutor;
import com.borland.gemini.demand.service.DemandAssociationTypeService;
import com.borland.gemini.demand.service.DemandFormService;
import com.borland.gemini.demand.service.DemandRelationshipService;
import com.borland.gemini.demand.service.DemandService;
import com.borland.gemini.demand.service.DemandStatusService;
import com.borland.gemini.focus.config.ConfigManager;
import com.borland.gemini.focus.service.SCRUMService;
import com.borland.gemini.ldap.service.LdapService;

import org.springframework.context.ApplicationContext;

/**
 * Hands out the Gemini services. They are Spring beans of the context that ConfigManager builds,
 * looked up by bean name on each call, so ConfigManager must have been initialized first.
 */
public final class GeminiServiceFactory {

    /**
     * Created when the class loads; the private constructor keeps this the only instance, and the
     * instance holds no state of its own.
     */
    private static final GeminiServiceFactory instance = new GeminiServiceFactory();

    private GeminiServiceFactory() {
    }

    public static GeminiServiceFactory getInstance() {
        return instance;
    }

    /**
     * Generic over the type, so each getter returns the service already typed, with no cast at the
     * call site.
     */
    private static <T> T getService(String beanName, Class<T> type) {
        ApplicationContext appContext = ConfigManager.getInstance().getApplicationContext();
        if (appContext == null) {
            // Checked here so that a missing context gives a message naming the bean, rather than
            // a NullPointerException on getBean.
            throw new IllegalStateException("ConfigManager is not initialized; no service " + beanName);
        }
        // getBean with a type checks the bean against that type, so a missing name or a bean of
        // another type throws a Spring BeansException here rather than failing later at a cast.
        return appContext.getBean(beanName, type);
    }

    public ServiceCommandExecutor getServiceCommandExecutor() {
        // Each bean name is a fixed string that must match a bean name in the Spring context; if a
        // bean is renamed there but not here, its getter throws.
        return getService("ServiceCommandExecutor", ServiceCommandExecutor.class);
    }

    public UserService getUserService() {
        return getService("UserService", UserService.class);
    }

    public UserViewSettingsService getUserViewSettingsService() {
        return getService("UserViewSettingsService", UserViewSettingsService.class);
    }

    public ProfileService getProfileService() {
        return getService("ProfileService", ProfileService.class);
    }

    public CustomCategoryService getCustomCategoryService() {
        return getService("CustomCategoryService", CustomCategoryService.class);
    }

    public AgileTaskService getAgileTaskService() {
        return getService("AgileTaskService", AgileTaskService.class);
    }

    public SCRUMService getSCRUMService() {
        return getService("SCRUMService", SCRUMService.class);
    }

    public DemandService getDemandService() {
        return getService("DemandService", DemandService.class);
    }

    public DemandFormService getDemandFormService() {
        return getService("DemandFormService", DemandFormService.class);
    }

    public DemandStatusService getDemandStatusService() {
        return getService("DemandStatusService", DemandStatusService.class);
    }

    public DemandRelationshipService getDemandRelationshipService() {
        return getService("DemandRelationshipService", DemandRelationshipService.class);
    }

    public DemandAssociationTypeService getDemandAssociationTypeService() {
        return getService("DemandAssociationTypeService", DemandAssociationTypeService.class);
    }

    public LdapService getLdapService() {
        return getService("LdapService", LdapService.class);
    }
}

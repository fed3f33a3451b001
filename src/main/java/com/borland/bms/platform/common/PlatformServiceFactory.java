/*
 * Holds one object for each platform service behind a shared static instance. getInstance returns
 * whatever setInstance last stored and is null before that, because the constructor is private and
 * nothing here creates the instance. The user, ALM category, BMS version and currency services are
 * built when the factory is constructed. The platform service has no default, and only it and the
 * BMS version service can be replaced through setters.
 */
package com.borland.bms.platform.common;

import com.borland.bms.platform.PlatformService;
import com.borland.bms.platform.almcategory.ALMCategoryService;
import com.borland.bms.platform.almcategory.impl.ALMCategoryServiceImpl;
import com.borland.bms.platform.bmsversion.BMSVersionService;
import com.borland.bms.platform.bmsversion.impl.BMSVersionServiceImpl;
import com.borland.bms.platform.currency.CurrencyConversionService;
import com.borland.bms.platform.currency.impl.CurrencyConversionServiceImpl;
import com.borland.bms.platform.user.UserService;
import com.borland.bms.platform.user.impl.UserServiceImpl;

public class PlatformServiceFactory {
    /**
     * Has no default, so getPlatformService returns null until setPlatformService supplies one.
     */
    private PlatformService platformService;
    private UserService userService = new UserServiceImpl();
    private ALMCategoryService almCategoryService = new ALMCategoryServiceImpl();
    /**
     * Default implementation, which setBMSVersionService can replace with a different one.
     */
    private BMSVersionService bmsVersionService = new BMSVersionServiceImpl();
    private CurrencyConversionService currencyConversionService = new CurrencyConversionServiceImpl(); 

    /**
     * Shared factory, set only through setInstance.
     */
    private static PlatformServiceFactory instance;

    private PlatformServiceFactory() {
    }

    public static PlatformServiceFactory getInstance() {
        return instance;
    }

    public static void setInstance(PlatformServiceFactory inst) {
        instance = inst;
    }

    public ALMCategoryService getALMCategoryService() {
        return almCategoryService;
    }

    public PlatformService getPlatformService() {
        return platformService;
    }

    public void setPlatformService(PlatformService platformService) {
        this.platformService = platformService;
    }

    /**
     * @return A reference to the implementation object for the User Services.
     */
    public final UserService getUserService() {
        return userService;
    }

    public void setBMSVersionService(BMSVersionService bmsVersionService) {
         this.bmsVersionService = bmsVersionService;
    }

    public BMSVersionService getBMSVersionService() {
        return bmsVersionService;
    }

    public final CurrencyConversionService getCurrencyConversionService() {
        return currencyConversionService;
    }

}

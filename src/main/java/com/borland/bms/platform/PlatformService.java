package com.borland.bms.platform;

import com.borland.bms.platform.almcategory.ALMCategoryService;
import com.borland.bms.platform.bmsversion.BMSVersionService;
import com.borland.bms.platform.currency.CurrencyConversionService;

/**
 * 
 * Platform Service allows access to platform features and data
 * configuration, including:
 * Application Lifecycle Management Categories and Properties
 * BMS version attributes
 * Currency conversion services
 *
 */
public interface PlatformService extends ALMCategoryService, BMSVersionService, CurrencyConversionService {

}

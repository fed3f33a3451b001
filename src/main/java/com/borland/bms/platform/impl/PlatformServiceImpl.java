/*
 * Facade that exposes several platform services through one PlatformService object and holds no
 * state of its own. Every method fetches the matching service from a factory singleton at call
 * time and forwards its arguments and result unchanged, so validation, persistence and errors all
 * come from the target service. ALM category, user, version and currency calls go through
 * PlatformServiceFactory, while the health and data age settings go through the ServiceFactory of
 * the ppm package.
 */
package com.borland.bms.platform.impl;

import com.borland.bms.common.currency.Money;
import com.borland.bms.platform.PlatformService;
import com.borland.bms.platform.almcategory.ALMCategory;
import com.borland.bms.platform.bmsversion.BMSVersionService.BMSVersionAttributeKey;
import com.borland.bms.platform.common.PlatformServiceFactory;
import com.borland.bms.platform.settings.DataAgeConfig;
import com.borland.bms.platform.settings.HealthConfig;
import com.borland.bms.platform.user.User;
import com.borland.bms.ppm.common.ServiceFactory;

import java.util.Currency;
import java.util.List;

/**
 * Platform service facade for platform service access
 * 
 * 
 */
public class PlatformServiceImpl implements PlatformService {

	/**
	 * {@inheritDoc} <br>
	 * Delegates to {@link ALMCategoryService#deleteALMProcess(String)}
	 */
	public void deleteALMProcess(String almcategoryId) {
		// The service is looked up on each call rather than cached, so whatever instance the
		// factory holds at that moment handles the request.
		PlatformServiceFactory.getInstance().getALMCategoryService().deleteALMProcess(almcategoryId);
	}

	/**
	 * {@inheritDoc} <br>
	 * Delegates to {@link ALMCategoryService#deleteALMReport(String)}
	 */
	public void deleteALMReport(String almcategoryId) {
		PlatformServiceFactory.getInstance().getALMCategoryService().deleteALMReport(almcategoryId);
	}

	/**
	 * {@inheritDoc} <br>
	 * Delegates to {@link ALMCategoryService#getALMProcess(String)}
	 */
	public ALMCategory getALMProcess(String categoryId) {
		return PlatformServiceFactory.getInstance().getALMCategoryService().getALMProcess(categoryId);
	}

	/**
	 * {@inheritDoc} <br>
	 * Delegates to {@link ALMCategoryService#getALMReport(String)}
	 */
	public ALMCategory getALMReport(String categoryId) {
		return PlatformServiceFactory.getInstance().getALMCategoryService().getALMReport(categoryId);
	}

	/**
	 * {@inheritDoc} <br>
	 * Delegates to {@link ALMCategoryService#getAllALMProcesses()}
	 */
	public List<ALMCategory> getAllALMProcesses() {
		return PlatformServiceFactory.getInstance().getALMCategoryService().getAllALMProcesses();
	}
	
	/**
     * Delegates to {@link UserService#getCostCenterUsers(String)}
     */
	public List<User> getCostCenterUsers(String costCenterId) {
		// Unlike its neighbours, this method goes to the user service, not the ALM category
		// service.
		return PlatformServiceFactory.getInstance().getUserService().getCostCenterUsers(costCenterId);
	}

	/**
	 * {@inheritDoc} <br>
	 * Delegates to {@link ALMCategoryService#getAllALMReports()}
	 */
	public List<ALMCategory> getAllALMReports() {
		return PlatformServiceFactory.getInstance().getALMCategoryService().getAllALMReports();
	}

	/**
	 * {@inheritDoc} <br>
	 * Delegates to {@link ALMCategoryService#saveALMProcess(ALMCategory)}
	 */
	public ALMCategory saveALMProcess(ALMCategory cat) {
		return PlatformServiceFactory.getInstance().getALMCategoryService().saveALMProcess(cat);
	}

	/**
	 * {@inheritDoc} <br>
	 * Delegates to {@link ALMCategoryService#saveALMReport(ALMCategory)}
	 */
	public ALMCategory saveALMReport(ALMCategory cat) {
		return PlatformServiceFactory.getInstance().getALMCategoryService().saveALMReport(cat);
	}

	/**
	 * Delegates to
	 * {@link com.borland.bms.platform.settings.SystemSettingsService#getHealthConfig()
	 * }
	 */
	public HealthConfig getHealthConfig() {
		// Settings come from ServiceFactory, a different factory from the one used by the ALM,
		// version and currency methods.
		return ServiceFactory.getInstance().getSystemSettingsService().getHealthConfig();
	}
	
	/**
	 * Delegates to
	 * {@link com.borland.bms.platform.settings.SystemSettingsService#getDataAgeConfig()
	 * }
	 */
	public DataAgeConfig getDataAgeConfig() {
		return ServiceFactory.getInstance().getSystemSettingsService().getDataAgeConfig();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.borland.bms.platform.PlatformService#getBMSVersion(com.borland.bms.platform.bmsversion.BMSVersionService.BMSVersionAttributeKey)
	 */
	public String getBMSVersion(BMSVersionAttributeKey attributeKey) {
		// The key is forwarded unchanged, and the version service's string comes back as is.
		return PlatformServiceFactory.getInstance().getBMSVersionService().getBMSVersion(attributeKey);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.borland.bms.platform.PlatformService#saveBMSVersion(com.borland.bms.platform.bmsversion.BMSVersionService.BMSVersionAttributeKey, java.lang.String)
	 */
	public void saveBMSVersion(BMSVersionAttributeKey key, String value) {
		// Saving likewise forwards the key and value pair untouched; this facade adds no checks on
		// either.
		PlatformServiceFactory.getInstance().getBMSVersionService().saveBMSVersion(key, value);
	}

	/** {@inheritDoc} */
	public Money fromBaseCurrency(Money baseMoney, Currency nonBaseCurrency) {
		// Takes the target currency as a separate argument and leaves all of the arithmetic to the
		// currency conversion service.
		return PlatformServiceFactory.getInstance().getCurrencyConversionService().fromBaseCurrency(
				baseMoney, nonBaseCurrency);
	}

	/** {@inheritDoc} */
	public Money toBaseCurrency(Money nonBaseMoney) {
		// The reverse direction needs only the Money value, since no target currency is passed to
		// the conversion service.
		return PlatformServiceFactory.getInstance().getCurrencyConversionService().toBaseCurrency(
				nonBaseMoney);
	}

}

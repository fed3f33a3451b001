/*
 * Singleton that maps a data class to one shared validator instance; each instance is created once
 * when this class loads.
 */
package com.melvario.itimpact.validator;

import com.borland.bms.platform.customcategory.CustomCategory;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.LegaCoreData;
import com.melvario.itimpact.data.LegaQuestion;
import com.melvario.itimpact.data.UserCapacity;
import com.melvario.platform.database.AdminCube;

public class ValidatorFactory {

	private static ValidatorFactory instance = new ValidatorFactory();
	/**
	 * Read during class initialization, so SystemManager's administrator must be available before
	 * ValidatorFactory is first used.
	 */
	private static AdminCube adminCube = SystemManager.getAdministrator().getAdminCube();
	private static CoreDataValidator coreDataValidator = new CoreDataValidator(adminCube);
	private static CustomCategoryValidator customCategoryValidator = new CustomCategoryValidator(adminCube);
	private static UserRateCapacityScheduleValidator userRateCapacityScheduleValidator = new UserRateCapacityScheduleValidator();

	private ValidatorFactory() {
	}
	
	public static ValidatorFactory getInstance() {
		return instance;
	}
	
	public Validator getValidator(Class classObject) {
		// Classes are matched with equals, so a subclass of a listed class is not matched and
		// falls through to the exception.
		if (classObject.equals(LegaQuestion.class) || classObject.equals(LegaCoreData.class))
			return coreDataValidator;
		else if (classObject.equals(CustomCategory.class))
			return customCategoryValidator;
		else if (classObject.equals(UserCapacity.class))
		    return userRateCapacityScheduleValidator;
		throw new RuntimeException("invalid class " + classObject);
	}
}

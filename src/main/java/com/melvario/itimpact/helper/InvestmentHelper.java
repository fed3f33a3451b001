package com.melvario.itimpact.helper;

import com.melvario.itimpact.data.MyProjectView;

/**
 * Pairs a project view with a flag that tells whether it holds a value.
 */
public class InvestmentHelper
{
	private MyProjectView investment = null;
	/**
	 * Defaults to false when the no-argument constructor is used.
	 */
	private boolean hasValue = false;
	
	public InvestmentHelper() {
		//NOP
	}
	
	public InvestmentHelper(MyProjectView investment, boolean hasValue) {
		this.investment = investment;
		this.hasValue = hasValue;
	}

	/**
	 * @return the investment
	 */
	public MyProjectView getInvestment() {
		return this.investment;
	}

	/**
	 * @return the hasValue
	 */
	public boolean hasValue() {
		return this.hasValue;
	}

	/**
	 * @param investment the investment to set
	 */
	public void setInvestment(MyProjectView investment) {
		this.investment = investment;
	}

	/**
	 * @param hasValue the hasValue to set
	 */
	public void setHasValue(boolean hasValue) {
		this.hasValue = hasValue;
	}
	
	
}

/*
 * Evaluates stored project computations and supplies the date and number helpers they use.
 * getComputationResult looks up a computation and first computes its leaf attribute values into
 * the per-project Cache. It then evaluates the computation and its component computations from the
 * end of the list back to the front, storing each result under "COMPUTATION_" plus its id so that
 * later computations can read earlier results as operands. The arithmetic methods read operand
 * strings from that same Cache and turn currency amounts, "True" and bracketed "[n]" values into
 * doubles. The static date methods parse "yyyy-MM-dd" strings and reuse formatters, calendars and
 * results kept in the TempoContext context cache.
 */
package com.melvario.platform.computation;

import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.ValueManager;
import com.melvario.itimpact.data.LegaComputation;
import com.melvario.itimpact.data.LegaResource;
import com.melvario.itimpact.data.ResourceCalendar;
import com.melvario.itimpact.data.TimeBasedResponse;
import com.melvario.itimpact.data.TimeBasedResponseCell;
import com.melvario.itimpact.data.TimeBasedResponseCellSet;
import com.melvario.util.Cache;
import com.melvario.util.CommonFunctions;
import com.melvario.util.CurrencyUtil;
import com.melvario.util.LocalizedCurrency;
import com.melvario.util.TempoContext;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComputationMath {
	
	/**
	 * Manager handles are resolved once, when the class is first loaded, so SystemManager's
	 * administrator and application managers are read at that moment and shared by every caller.
	 */
	private final static ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
	private final static ValueManager valueManager = SystemManager.getApplicationManager().getValueManager();
	private final static ProjectViewManager projectManager =
		SystemManager.getApplicationManager().getProjectManager();
	private static Logger logger = LoggerFactory.getLogger(
			"com.melvario.platform.computation.ComputationMath");

	private ComputationMath() {

	}

	/**
	 * Returns a new object on each call; instances hold no fields of their own, and all shared
	 * state is static.
	 */
	public static ComputationMath getInstance() {
		return new ComputationMath();
	}

	/**
	 * Returns the computation's value as a string, or "0" when the computation or any of its
	 * components has no definition; a value already in vCache under projectID and
	 * "COMPUTATION_"+id is returned without recomputing.
	 */
	public String getComputationResult( String userId,
			String computationID, String projectID, Cache vCache ) {
		// check for computational result already having been stored
		String result = (String) vCache.get( projectID, "COMPUTATION_"+computationID );
		if( result != null ) {
			return result;
		}

		LegaComputation lc = itimpactAdminManager.getLegaComputation(
			computationID );
		if( lc == null ) {
			return "0";
		}

		// When the computation has neither component ids nor attribute ids, the admin manager is
		// asked to flatten its components, unless its type code is the one later dispatched to
		// presentValue.
		if( lc.getCompIdList().length() == 0 && lc.getAttrIdList().length() == 0 ) {
			if( !lc.getComputationTypeId().equals( "000000000006" )
					&& !lc.getComputationTypeId().equals( "000000000006" ) ) {
				itimpactAdminManager.flattenComputationComponents( computationID );
			}
		}

		result = "0";
		// The requested id is placed at the head of the component list, so walking the list back
		// to front evaluates every component before the requested computation; for components [B,
		// C] of A the order is C, B, then A.
		List<String> bigids = CommonConvertHelper.vectorFromList( lc.getCompIdList() );
		bigids.add( 0, computationID );
		ArrayList smallids = CommonConvertHelper.arrayListFromList( lc.getAttrIdList() );

		int smallSize = smallids.size();
		// Leaf attribute values are computed first so that sum, multiply and the other operations
		// find them in vCache under projectID and the attribute id.
		for( int i=0; i<smallSize; i++ ) {
			String thisId = (String) smallids.get( i );
			valueManager.computeSingleValue( userId, projectID, thisId, vCache );
		}

		// do computations in reverse order
		int lastBigIndex = bigids.size()-1;
		for( int i=0; i<lastBigIndex+1; i++ ) {
			String compId = bigids.get( (lastBigIndex-i)  );

			// A component that is already cached is skipped; result then keeps the cached value,
			// so if every entry was cached the value read last, for the requested id at index 0,
			// is returned at the end.
			result = (String) vCache.get( projectID, "COMPUTATION_"+compId );
			if( result == null ) {
				lc = itimpactAdminManager.getLegaComputation( compId );
				// A single component id with no definition stops the whole evaluation with "0".
				if( lc == null ) {
					return "0";
				}
				String computationType = lc.getComputationTypeId();

				// Each type code selects one operation, and the result is cached so that
				// computations listing this id as an operand can read it; an unrecognised code
				// leaves result null and caches nothing.
				if( computationType.equals("000000000005") ) {
					result = ratio( userId, lc, projectID, vCache );
					vCache.put( projectID, "COMPUTATION_"+compId, result );
				} else if( computationType.equals("000000000003") ) {
					result = subtract( userId, lc, projectID, vCache );
					vCache.put( projectID, "COMPUTATION_"+compId, result );
				} else if( computationType.equals("000000000001") ) {
					result = sum( userId, lc, projectID, vCache );
					vCache.put( projectID, "COMPUTATION_"+compId, result );
				} else if( computationType.equals("000000000002") ) {
					result = average( userId, lc, projectID, vCache );
					vCache.put( projectID, "COMPUTATION_"+compId, result );
				} else if( computationType.equals("000000000004") ) {
					result = multiply( userId, lc, projectID, vCache );
					vCache.put( projectID, "COMPUTATION_"+compId, result );
				} else if( computationType.equals("000000000006") ) {
					result = presentValue( userId, lc, projectID, vCache );
					vCache.put( projectID, "COMPUTATION_"+compId, result );
				} else if( computationType.equals("000000000007") ) {

					// This type does no arithmetic: the computation's discount rate string itself
					// becomes its cached value.
					result = lc.getDiscountRate();
					vCache.put( projectID, "COMPUTATION_"+compId, result );
				}

				// exit loop after desired computational value has been computed
				if( compId.equals( computationID ) ) {
					// The requested id sits at index 0, so it is always reached last and this
					// return ends the walk.
					return( result );
				}
			}
		}
		return( result );
	}

	/**
	 * Adds the cached values of every left operand id; a missing or empty value counts as 0, a
	 * value flagged for conversion is first converted to the project currency, and text that fails
	 * to parse is scored by parseMultipleChoiceValue. For cached "2.5", "" and "4" the result is
	 * "6.5".
	 */
	protected String sum( String userId, LegaComputation lc, String projectID, Cache vCache ) {
		double result = 0;
		String projCurrency = LocalizedCurrency.getProjectCurrency( projectID );
		List<String> operands = CommonConvertHelper.vectorFromList( lc.getLeftIdList() );
		int operandsSize = operands.size();
		for( int i=0; i<operandsSize; i++ ) {
			double value = 0;
			String operandId = operands.get( i );

			String sValue = (String) vCache.get( projectID, operandId );
			if( sValue != null && sValue.length() > 0 ) {
				try{
					boolean needsConversion = LocalizedCurrency.itemNeedsConversion( operandId );
					if( needsConversion ) {
						sValue = LocalizedCurrency.convertCurrencyByCode( projCurrency, sValue );
					}
					value = Double.parseDouble( sValue );
				} catch( Exception e ) {
					value = CommonConvertHelper.parseMultipleChoiceValue( sValue );
				}
			}
			result += value;
		}
		String stringResult = String.valueOf( result );
		// With this formatting code the result is tagged with the project currency, as the
		// currency code, an underscore and the number.
		if( lc.getFormatting().equals( "000000000001" )){
			stringResult = projCurrency +"_"+ stringResult;
		}
		return( stringResult );
	}

	/**
	 * Multiplies the cached values of every left operand starting from 1; "True" counts as 1, text
	 * ending in "]" contributes the number inside its last brackets, and anything missing or
	 * unparseable counts as 0. For "3", "True" and "Urgency [2]" the result is "6.0".
	 */
	protected String multiply( String userId, LegaComputation lc, String projectID,
			Cache vCache ) {
		double result = 1;
		String projCurrency = LocalizedCurrency.getProjectCurrency( projectID );
		List<String> operands = CommonConvertHelper.vectorFromList( lc.getLeftIdList() );
		int operandsSize = operands.size();
		for( int i=0; i<operandsSize; i++ ) {
			double value = 0;
			String operandId = operands.get( i );

			String sValue = (String) vCache.get( projectID, operandId );
			if( sValue != null && sValue.length() > 0 ) {
				try{
					boolean needsConversion = LocalizedCurrency.itemNeedsConversion( operandId );
					if( needsConversion ) {
						sValue = LocalizedCurrency.convertCurrencyByCode( projCurrency, sValue );
					}
					value = Double.parseDouble( sValue );
				} catch( Exception e ) {

					// try to see if this is a computed attribute e.g. Urgency [Medium] then
					// try to extract the number inside of it

					if( sValue.equals( "True" ) ) {
						value = 1;
					} else if( sValue.endsWith( "]" ) ) {
						// contains a utotalize component i.e. [value]
						int firstIndex = sValue.lastIndexOf( "[" );
						// The text between the last "[" and the last "]" is parsed; for "Urgency
						// [Medium]" the parse fails and the operand stays 0, and under the
						// currency formatting code the extracted text is converted before parsing.
						int lastIndex = sValue.lastIndexOf( "]" );
						if( lastIndex != -1 & lastIndex != -1 ) {
							if( lastIndex > firstIndex ) {
								// deference component id from utotal formatting
								String score = sValue.substring( firstIndex+1, lastIndex );
								try {
									if( lc.getFormatting().equals( "000000000001" )){
										score = LocalizedCurrency.convertCurrencyByCode( projCurrency, score );
									}
									value = Double.parseDouble( score );
								} catch( Exception e1 ) {
									// not an answer value but the attribute itself
								}
							}
						}
					}
				}
			}
			result *= value;
			// Once the product is 0 no later operand can change it, so the remaining lookups are
			// skipped.
			if( result == 0 ) {
				break;
			}
		}
		String stringResult = String.valueOf( result );
		if( lc.getFormatting().equals( "000000000001" )){
			stringResult = projCurrency +"_"+ stringResult;
		}
		return( stringResult );
	}

	/**
	 * Averages the left operands using the same parsing as multiply; the divisor is the number of
	 * operand ids, so missing values count as 0: "4", "" and "8" give 12 / 3 = "4.0".
	 */
	protected String average( String userId, LegaComputation lc, String projectID,
			Cache vCache ) {
		double result = 0;
		String projCurrency = LocalizedCurrency.getProjectCurrency( projectID );
		List<String> operands = CommonConvertHelper.vectorFromList( lc.getLeftIdList() );
		int operandsSize = operands.size();
		for( int i=0; i<operandsSize; i++ ) {
			double value = 0;
			String operandId = operands.get( i );

			String sValue = (String) vCache.get( projectID, operandId );
			if( sValue != null && sValue.length() > 0 ) {
				try{
					boolean needsConversion = LocalizedCurrency.itemNeedsConversion( operandId );
					if( needsConversion ) {
						sValue = LocalizedCurrency.convertCurrencyByCode( projCurrency, sValue );
					}
					value = Double.parseDouble( sValue );
				} catch( Exception e ) {
					if( sValue.equals( "True" ) ) {
						value = 1;
					} else if( sValue.endsWith( "]" ) ) {
						// contains a utotalize component i.e. [value]
						int firstIndex = sValue.lastIndexOf( "[" );
						int lastIndex = sValue.lastIndexOf( "]" );
						if( lastIndex != -1 & lastIndex != -1 ) {
							if( lastIndex > firstIndex ) {
								// deference component id from utotal formatting
								String score = sValue.substring( firstIndex+1, lastIndex );
								try {
									if( lc.getFormatting().equals( "000000000001" )){
										score = LocalizedCurrency.convertCurrencyByCode( projCurrency, score );
									}
									value = Double.parseDouble( score );
								} catch( Exception e1 ) {
									// not an answer value but the attribute itself
								}
							}
						}
					}
				}
			}
			result += value;
		}
		// An empty operand list yields 0 instead of dividing by zero.
		if( operandsSize > 0 ) {
			result /= operandsSize;
		} else {
			result = 0;
		}
		String stringResult = String.valueOf( result );
		if( lc.getFormatting().equals( "000000000001" )){
			stringResult = projCurrency +"_"+ stringResult;
		}
		return( stringResult );
	}

	/**
	 * Computes left minus right. Each side is looked up in vCache with the whole left or right id
	 * list string as the key, while the first id of that list decides currency conversion. A side
	 * is numeric if it parses, is "True" (1), "False" or "Left Blank" (0), or ends in a bracketed
	 * number, so "10" minus "True" gives "9.0". When both sides are present but not both numeric,
	 * they are treated as dates and the day count from right to left is returned.
	 */
	protected String subtract( String userId, LegaComputation lc,
			String projectID, Cache vCache ) {
		// first do left side
		String operandLeft = (String) vCache.get( projectID, lc.getLeftIdList() );
		List<String> operands = CommonConvertHelper.vectorFromList( lc.getLeftIdList() );
		String projCurrency = LocalizedCurrency.getProjectCurrency( projectID );

		boolean leftIsNum = false;
		boolean rightIsNum = false;
		double leftOper = 0;
		if( operandLeft != null && operandLeft.length() > 0 ) {
			String operandId = operands.get( 0 );
			String sValue = operandLeft;
			try{
				boolean needsConversion = LocalizedCurrency.itemNeedsConversion( operandId );
				if( needsConversion ) {
					operandLeft = LocalizedCurrency.convertCurrencyByCode( projCurrency, operandLeft );
				}
				leftOper = Double.parseDouble( operandLeft );
				leftIsNum = true;
			} catch( Exception e ) {
				if( sValue.equals( "True" ) ) {
					leftOper = 1;
					leftIsNum = true;
				} else if( sValue.equals( "False" ) || sValue.equals( "Left Blank" ) ) {
					leftOper = 0;
					leftIsNum = true;
				} else if( sValue.endsWith( "]" ) ) {
					// contains a utotalize component i.e. [value]
					int firstIndex = sValue.lastIndexOf( "[" );
					int lastIndex = sValue.lastIndexOf( "]" );
					if( lastIndex != -1 & lastIndex != -1 ) {
						if( lastIndex > firstIndex ) {
							// deference component id from utotal formatting
							String score = sValue.substring( firstIndex+1, lastIndex );
							try {
								leftOper = Double.parseDouble( score );
								leftIsNum = true;
							} catch( Exception e1 ) {
								// not an answer value but the attribute itself
							}
						}
					}
				}
			}
		}

		String operandRight = (String) vCache.get( projectID, lc.getRightIdList() );
		operands = CommonConvertHelper.vectorFromList( lc.getRightIdList() );
		double rightOper = 0;
		if( operandRight != null && operandRight.length() > 0 ) {
			String operandId = operands.get( 0 );
			String sValue = operandRight;
			try{
				boolean needsConversion = LocalizedCurrency.itemNeedsConversion( operandId );
				if( needsConversion ) {
					operandRight = LocalizedCurrency.convertCurrencyByCode( projCurrency, operandRight );
				}
				rightOper = Double.parseDouble( operandRight );
				rightIsNum = true;
			} catch( Exception e ) {
				if( sValue.equals( "True" ) ) {
					rightOper = 1;
					rightIsNum = true;
				} else if( sValue.equals( "False" ) || sValue.equals( "Left Blank" ) ) {
					rightOper = 0;
					rightIsNum = true;
				} else if( sValue.endsWith( "]" ) ) {
					// contains a utotalize component i.e. [value]
					int firstIndex = sValue.lastIndexOf( "[" );
					int lastIndex = sValue.lastIndexOf( "]" );
					if( lastIndex != -1 & lastIndex != -1 ) {
						if( lastIndex > firstIndex ) {
							// deference component id from utotal formatting
							String score = sValue.substring( firstIndex+1, lastIndex );
							try {
								rightOper = Double.parseDouble( score );
								rightIsNum = true;
							} catch( Exception e1 ) {
								// not an answer value but the attribute itself
							}
						}
					}
				}
			}
		}
		double value = 0;
		if( leftIsNum && rightIsNum ) {
			value = leftOper - rightOper;
		} else {
			// If either side is missing, the result is a plain "0" with no currency tag.
			if( operandLeft == null || operandLeft.length() == 0 ) {
				return "0";
			} else {
				if( operandRight == null || operandRight.length() == 0 ) {
					return "0";
				} else {
					// try days between
					int days = 0;
					// The right operand is the start date and the left the end date, so a later
					// left date gives a positive count; any failure leaves days at 0.
					try {
						days = numberOfDaysInt( operandRight, operandLeft );
					} catch( Exception e ) {}

					value = days;
				}
			}
		}

		String stringResult = String.valueOf( value );
		if( lc.getFormatting().equals( "000000000001" )){
			stringResult = projCurrency +"_"+ stringResult;
		}
		return( stringResult );
	}

	/**
	 * Divides left by right using the same lookups and parsing as subtract, except that "False"
	 * and "Left Blank" simply fail to parse and stay 0; "3" and "4" give "0.75".
	 */
	protected String ratio( String userId, LegaComputation lc,
			String projectID, Cache vCache ) {
		String operandLeft = (String) vCache.get( projectID, lc.getLeftIdList() );
		List<String> operands = CommonConvertHelper.vectorFromList( lc.getLeftIdList() );
		String projCurrency = LocalizedCurrency.getProjectCurrency( projectID );

		double leftOper = 0;
		if( operandLeft != null && operandLeft.length() > 0 ) {
			String operandId = operands.get( 0 );
			String sValue = operandLeft;
			try{
				boolean needsConversion = LocalizedCurrency.itemNeedsConversion( operandId );
				if( needsConversion ) {
					operandLeft = LocalizedCurrency.convertCurrencyByCode( projCurrency, operandLeft );
				}
				leftOper = Double.parseDouble( operandLeft );
			} catch( Exception e ) {
				if( sValue.equals( "True" ) ) {
					leftOper = 1;
				} else if( sValue.endsWith( "]" ) ) {
					// contains a utotalize component i.e. [value]
					int firstIndex = sValue.lastIndexOf( "[" );
					int lastIndex = sValue.lastIndexOf( "]" );
					if( lastIndex != -1 & lastIndex != -1 ) {
						if( lastIndex > firstIndex ) {
							// deference component id from utotal formatting
							String score = sValue.substring( firstIndex+1, lastIndex );
							try {
								leftOper = Double.parseDouble( score );
							} catch( Exception e1 ) {
								// not an answer value but the attribute itself
							}
						}
					}
				}
			}
		}

		String operandRight = (String) vCache.get( projectID, lc.getRightIdList() );
		operands = CommonConvertHelper.vectorFromList( lc.getRightIdList() );
		double rightOper = 0;
		if( operandRight != null && operandRight.length() > 0 ) {
			String operandId = operands.get( 0 );
			String sValue = operandRight;
			try{
				boolean needsConversion = LocalizedCurrency.itemNeedsConversion( operandId );
				if( needsConversion ) {
					operandRight = LocalizedCurrency.convertCurrencyByCode( projCurrency, operandRight );
				}
				rightOper = Double.parseDouble( operandRight );
			} catch( Exception e ) {
				if( sValue.equals( "True" ) ) {
					rightOper = 1;
				} else if( sValue.endsWith( "]" ) ) {
					// contains a utotalize component i.e. [value]
					int firstIndex = sValue.lastIndexOf( "[" );
					int lastIndex = sValue.lastIndexOf( "]" );
					if( lastIndex != -1 & lastIndex != -1 ) {
						if( lastIndex > firstIndex ) {
							// deference component id from utotal formatting
							String score = sValue.substring( firstIndex+1, lastIndex );
							try {
								rightOper = Double.parseDouble( score );
							} catch( Exception e1 ) {
								// not an answer value but the attribute itself
							}
						}
					}
				}
			}
		}

		double value = 0;
		// A right side of 0, whether parsed or defaulted, returns 0 rather than an infinite or NaN
		// quotient.
		if( rightOper != 0 ) {
			value = leftOper / rightOper;
		}

		String stringResult = String.valueOf( value );
		if( lc.getFormatting().equals( "000000000001" )){
			stringResult = projCurrency +"_"+ stringResult;
		}
		return( stringResult );
	}

	/**
	 * Sums the cells of a time-based response, discounting future cells by the computation's
	 * annual rate. Summary cells are taken in cell id order, and a period counter grows for each
	 * cell whose id sorts after today's cell id. Only cells also present in the project's own cell
	 * set are added; each is converted to the project currency when flagged and divided by (1 +
	 * rate) to the power period + 1 when period is above 0.
	 */
	protected String presentValue( String userId, LegaComputation lc,
			String projectID, Cache dCache ) {
		String tbrSummary = valueManager.getLegaSummaryValue( projectID, lc.getLeftIdList() );
		String currencyTag = valueManager.getLegaSummaryCurrencyCode( projectID, lc.getLeftIdList() );
		String projCurrency = LocalizedCurrency.getProjectCurrency( projectID );

		TimeBasedResponseCellSet summaryTBRSet = projectManager.
			getTimeBasedResponseCellSetFromResponse( tbrSummary );

		TimeBasedResponse tbr = itimpactAdminManager.getTimeBasedResponse(
			lc.getLeftIdList() );
		itimpactAdminManager.getLegaQuestion( lc.getLeftIdList() );
		String interval = tbr.getIntervalType();
		// rate is given annually, so convert to correct period and calc
		double discountRate = 0;
		String sDiscountRate = lc.getDiscountRate();
		if( sDiscountRate.length() > 0 ) {
			try {
				// The rate is a percentage, so "12" becomes 0.12; an empty or unparseable rate
				// stays 0 and the cells are added undiscounted.
				discountRate = Double.parseDouble( sDiscountRate ) / 100.0;
			} catch( Exception e ) {}
		}
		// convert annually given rate to correct time interval
		if( interval.equals( "Yearly" )) { }
		else if( interval.equals( "Quarterly" )) {
			// The annual fraction is divided by the number of periods per year: 0.12 becomes 0.03
			// quarterly or 0.01 monthly; Yearly keeps it, and any other interval type returns "0".
			discountRate = discountRate / 4;
		} else if( interval.equals( "Monthly" )) {
			discountRate = discountRate / 12;
		} else {
			return( "0" );
		}

		TimeBasedResponseCellSet tbrSet = projectManager.getTimeBasedResponseCellSet(
				lc.getLeftIdList(), projectID, null, dCache );

		// need to fetch only the current data
		String today = CommonFormatHelper.getDate();
		// A one-day clean cell set for today supplies the id of the current period's cell; if it
		// has no cell the result is "0".
		TimeBasedResponseCellSet tbrCleanSet = projectManager.getCleanTBRCellSet( userId,
			today, today, interval, 0 );
		TimeBasedResponseCell todayCell = null;
		Iterator cIter = tbrCleanSet.getAllIter();
		if( cIter.hasNext() ) {
			todayCell = (TimeBasedResponseCell) cIter.next();
		}
		if( todayCell == null ) {
			return( "0" );
		}
		String todayCellId = todayCell.getCellId();

		double runningSum = 0;

		// summary cells ordered by cell id
		Vector sortedKeys = summaryTBRSet.sortObjects( "CellId", true );
		// Cell ids are compared as strings, so their string order has to match time order for the
		// period count to be right.
		int numElements = summaryTBRSet.getLocalHashMap().size();
		ArrayList summaryTBRvector = new ArrayList( numElements );
		for( int i=0; i<numElements; i++ ) {
			TimeBasedResponseCell cell = summaryTBRSet.
				getLocalHashMap().get( sortedKeys.get( i ) );
			summaryTBRvector.add( cell );
		}

		int period = 0;
		for( int i=0; i<numElements; i++ ) {
			TimeBasedResponseCell sumTBRCell = (TimeBasedResponseCell) summaryTBRvector.get( i );
			String cellId = sumTBRCell.getCellId();
			String cellData = sumTBRCell.getCellValue();
			// Cells at or before today's id keep period 0 and are added at face value; the counter
			// also advances for future cells that are later skipped because they are absent from
			// tbrSet.
			if( cellId.compareTo( todayCellId ) > 0 ) {
				period++;
			}

			if( tbrSet.getLocalHashMap().containsKey( cellId ) ) {
				double adjustedCellData = 0;
				if( cellData.length() > 0 ) {
					try {
						boolean needsConversion = LocalizedCurrency.itemNeedsConversion( lc.getLeftIdList() );
						if( needsConversion ) {
							cellData = LocalizedCurrency.convertCurrencyByCode( projCurrency, CurrencyUtil.setCurrency( currencyTag, cellData ) );
						}
						adjustedCellData = Double.parseDouble( cellData );
					} catch( Exception e ) { }
				}

				// cummfactor starts at one factor and gains period more, giving (1 + r) to the
				// power period + 1; with r = 0.01 and period 2 the divisor is about 1.030301, so
				// 100 becomes about 97.06.
				if( period > 0 ) {
					double factor = (1 + discountRate);
					double cummfactor = factor;
					for( int p=0; p<period; p++ ) {
						cummfactor *= factor;
					}
					adjustedCellData = adjustedCellData / cummfactor;
				}
				runningSum += adjustedCellData;
			}
		}
		String stringResult = String.valueOf( runningSum );
		if( lc.getFormatting().equals( "000000000001" )){
			stringResult = projCurrency +"_"+ stringResult;
		}
		return( stringResult );
	}

	/**
	 * Adds a day count given as text; an empty date gives "", and a missing or non-integer count
	 * adds 0 days.
	 */
	public static final String dateAdd( String dateString, String days ) {
		if( dateString == null || dateString.length() == 0 ) {
			return( "" );
		}
		if( days == null || days.length() == 0 ) {
			days = "0";
		}
		int addDays = 0;
		try {
			addDays = Integer.parseInt( days );
		} catch( Exception e ) {
		}
		return( dateAdd( dateString, addDays ) );
	}

	/**
	 * Adds days to a date in "yyyy-MM-dd" form; the formatter and Calendar are taken from the
	 * TempoContext context cache, created and stored there on first use, and results are written
	 * in the same form.
	 */
	public static final String dateAdd( String dateString, int addDays ) {
		SimpleDateFormat formatter =
			(SimpleDateFormat) TempoContext.getContextCache().get( "yyyy-MM-dd.dateFormat" );
		if( formatter == null ) {
			formatter =	new SimpleDateFormat("yyyy-MM-dd");
			TempoContext.getContextCache().put( "yyyy-MM-dd.dateFormat", formatter );
		}
		java.sql.Date sd = null;
		try {
			sd = java.sql.Date.valueOf( dateString );
		} catch( Exception e ) {
		}
		Calendar cal =
			(Calendar) TempoContext.getContextCache().get( "Calendar.Instance" );
		if( cal == null ) {
			cal = Calendar.getInstance();
			TempoContext.getContextCache().put( "Calendar.Instance", cal );
		}
		// The shared Calendar is reset by setTime before adding, so no earlier caller's date
		// carries over.
		cal.setTime( sd );
		cal.add( Calendar.DATE, addDays );
		java.util.Date nd = cal.getTime();
		String newDate = formatter.format( nd );
		return( newDate );
	}

	/**
	 * The id "000000000000" maps, in dateAddWorkdays, to a calendar whose weekend days are "1,7",
	 * which are Calendar.SUNDAY and Calendar.SATURDAY.
	 */
	public static final String dateAddWeekdays( String dateString, String days ) {
		return dateAddWorkdays( dateString, days, "000000000000" );
	}

	public static final String dateAddWorkdays( String dateString, String days,
			String calendarId ) {

		// An empty id or the seven-day calendar's id means every day counts, so plain day addition
		// is used.
		if( calendarId.length() == 0 || ResourceCalendar.SEVEN_DAY.getCalendarId().equals(
				calendarId ) ) {
			return( dateAdd( dateString, days ) );
		}

		ResourceCalendar resCal = itimpactAdminManager.getResourceCalendar(
			calendarId );
		// An unknown id, or "000000000000", falls back to a new calendar with Sunday and Saturday
		// as weekend days.
		if( resCal == null || calendarId.equals( "000000000000" ) ) {
			resCal = new ResourceCalendar();
			resCal.setWeekendDays( "1,7" );
		}

		return( dateAddWorkdays( dateString, days, resCal ) );
	}

	public static final String dateAddWorkdays( String dateString, String days,
			ResourceCalendar resCal ) {
		if( resCal == null ) {
			resCal = new ResourceCalendar();
			resCal.setWeekendDays( "1,7" );
		}
		// Results are cached per date, day count and calendar text, so repeated calls skip the
		// day-by-day walk.
		String key = dateString + "."+ days +"."+ resCal.toString();
		String cacheResult = (String) TempoContext.getContextCache().get( key );
		if( cacheResult != null ) {
			return( cacheResult );
		}
		String weekendDays = resCal.getWeekendDays();
		String blackoutDates = resCal.getBlackoutDates();

		if( dateString == null || dateString.length() == 0 ) {
			return( "" );
		}
		if( days == null || days.length() == 0 ) {
			days = "0";
		}
		int addDays = 0;
		try {
			addDays = Integer.parseInt( days );
		} catch( Exception e ) {
		}
		// safety check
		if( addDays > 1000 ) {
			// Counts above 1000 return "0" instead of walking that many days.
			return( "0" );
		}

		SimpleDateFormat formatter =	new SimpleDateFormat("yyyy-MM-dd");
		java.sql.Date sd = java.sql.Date.valueOf( dateString );
		Calendar cal = Calendar.getInstance();
		cal.setTime( sd );

		// The walk counts the start day itself when it is a working day, then moves on; after the
		// count is used up, it moves on to the next working day. With weekend "1,7", starting on a
		// Friday with "1", Friday uses the count and Saturday and Sunday are skipped, giving the
		// Monday; a zero count returns the start date as is.
		boolean positiveAdd = addDays > 0;
		boolean negativeAdd = addDays < 0;

		if( positiveAdd ) {
			while( addDays > 0 ) {
				java.util.Date nd = cal.getTime();
				String newDate = formatter.format( nd );
				// The day number is matched as a substring of the comma list of weekend days, and
				// the formatted date as a substring of the blackout list.
				String dayOfWeek = "" + cal.get( Calendar.DAY_OF_WEEK );

				// if today is not a weekend day nor a blackout day, then count it
				if( blackoutDates.indexOf( newDate ) != -1
						|| weekendDays.indexOf( dayOfWeek ) != -1 ) {
					// this day never counts
				} else {
					addDays--;
				}
				cal.add( Calendar.DATE, 1 );
			}
			int maxSkipAllowed = 100;
			int extraSkipped = 0;
			// At most 100 further non-working days are skipped, which bounds the loop if a
			// calendar marks every day as non-working.
			while( extraSkipped < maxSkipAllowed ) {
				java.util.Date nd = cal.getTime();
				String newDate = formatter.format( nd );
				String dayOfWeek = "" + cal.get( Calendar.DAY_OF_WEEK );

				// if today is not a weekend day nor a blackout day, then count it
				if( blackoutDates.indexOf( newDate ) == -1
						&& weekendDays.indexOf( dayOfWeek ) == -1 ) {
					break;
				}
				cal.add( Calendar.DATE, 1 );
				extraSkipped++;
			}
		} else if( negativeAdd ) {
			// Negative counts mirror the forward walk, moving back a day at a time and then back
			// to the nearest earlier working day.
			while( addDays < 0 ) {
				java.util.Date nd = cal.getTime();
				String newDate = formatter.format( nd );
				String dayOfWeek = "" + cal.get( Calendar.DAY_OF_WEEK );

				// if today is not a weekend day nor a blackout day, then count it
				if( blackoutDates.indexOf( newDate ) != -1
						|| weekendDays.indexOf( dayOfWeek ) != -1 ){
					// this day never counts
				} else {
					addDays++;
				}
				cal.add( Calendar.DATE, -1 );
			}
			int maxSkipAllowed = 100;
			int extraSkipped = 0;
			while( extraSkipped < maxSkipAllowed ) {
				java.util.Date nd = cal.getTime();
				String newDate = formatter.format( nd );
				String dayOfWeek = "" + cal.get( Calendar.DAY_OF_WEEK );

				// if today is not a weekend day nor a blackout day, then count it
				if( blackoutDates.indexOf( newDate ) == -1
						&& weekendDays.indexOf( dayOfWeek ) == -1 ) {
					break;
				}
				cal.add( Calendar.DATE, -1 );
				extraSkipped++;
			}
		}
		java.util.Date nd = cal.getTime();
		String newDate = formatter.format( nd );
		TempoContext.getContextCache().put( key, newDate );
		return( newDate );
	}

	public static final String numberOfDays( String dateStart, String dateEnd ) {
		long days = numberOfDaysInt( dateStart, dateEnd );
		return( days+"" );
	}

	/**
	 * Null, empty or "Not Set" on either end gives 0; otherwise the day difference from DateDelta
	 * is narrowed to int.
	 */
	public static final int numberOfDaysInt( String dateStart, String dateEnd ) {
		if( dateStart == null ) {
			return( 0 );
		}
		if( dateStart.compareTo( "Not Set" ) == 0 ) {
			return( 0 );
		}
		if( dateStart.length() == 0 ) {
			return( 0 );
		}
		if( dateEnd == null ) {
			return( 0 );
		}
		if( dateEnd.compareTo( "Not Set" ) == 0 ) {
			return( 0 );
		}
		if( dateEnd.length() == 0 ) {
			return( 0 );
		}
		return (int) DateDelta.getStaticDayDelta( dateStart, dateEnd );
	}

	/**
	 * Picks the calendar for a work-day count: the seven-day id counts plain days, and
	 * "000000000000" or the five-day id use a copy of the five-day calendar; other ids use their
	 * stored calendar.
	 */
	public static final int numberOfWorkDaysInt( String dateStart, String dateEnd,
			String calendarId ) {
		ResourceCalendar resCal = itimpactAdminManager.getResourceCalendar(
			calendarId );

		if( ResourceCalendar.SEVEN_DAY.getCalendarId().equals( calendarId ) ) {
			return( numberOfDaysInt( dateStart, dateEnd ) );
		} else if( calendarId.equals( "000000000000" )
										|| ResourceCalendar.FIVE_DAY.getCalendarId().equals(
										calendarId ) ) {
			// handle defaults: assume 5 day work week
			resCal = ResourceCalendar.FIVE_DAY.copyStringAttrs();
		} else {

			// For an id with no stored calendar, the system default calendar resource decides:
			// seven-day means plain days, and anything else means the five-day copy.
			if( resCal == null ) {
				LegaResource lrac = itimpactAdminManager.getLegaResource( "G_SYSTEM_DEFAULT_CALENDAR" );
				String defaultCalendar = lrac.getValue();
				if( defaultCalendar.equals( ResourceCalendar.SEVEN_DAY.getCalendarId() ) ) {
					return( numberOfDaysInt( dateStart, dateEnd ) );
				}

				resCal = ResourceCalendar.FIVE_DAY.copyStringAttrs();
			}
		}
		return numberOfWorkDaysInt( dateStart, dateEnd, resCal );
	}

	public static final int numberOfWorkDaysInt( String dateStart, String dateEnd,
			ResourceCalendar resCal ) {
		return numberOfWorkDaysInt( dateStart, dateEnd, resCal, true);
	}

	public static final int numberOfWorkDaysInt( String dateStart, String dateEnd,
			ResourceCalendar resCal, boolean useBlackOutDates ) {
		// Both dates must be exactly ten characters, as in "yyyy-MM-dd"; other lengths give 0.
		if( dateStart.length() != 10 || dateEnd.length() != 10 ) {
			return( 0 );
		}
		if( resCal == null ) {
			resCal = ResourceCalendar.FIVE_DAY.copyStringAttrs();
		}
		// The cache key includes the calendar id, the weekend days and the blackout flag, but not
		// the blackout dates themselves.
		String key = "numberOfWorkDaysInt "+ dateStart +"."+ dateEnd +"." + resCal.getCalendarId() +"."+ resCal.getWeekendDays()
			+"."+ useBlackOutDates;
		String daysS = null;
		daysS = (String) TempoContext.getContextCache().get( key );
		if( daysS != null ) {
			return(Integer.parseInt( daysS ) );
		}
		if( dateStart == null ) {
			return( 0 );
		}
		if( dateStart.compareTo( "Not Set" ) == 0 ) {
			return( 0 );
		}
		if( dateStart.length() == 0 ) {
			return( 0 );
		}
		if( dateEnd == null ) {
			return( 0 );
		}
		if( dateEnd.compareTo( "Not Set" ) == 0 ) {
			return( 0 );
		}
		if( dateEnd.length() == 0 ) {
			return( 0 );
		}
		int numDays = 0;
		String weekendDays = resCal.getWeekendDays();
		String blackoutDates = resCal.getBlackoutDates();

		java.sql.Date sd = java.sql.Date.valueOf( dateStart );
		java.sql.Date ed = java.sql.Date.valueOf( dateEnd );

		Calendar cal = Calendar.getInstance();
		cal.setTime( sd );

		long days = DateDelta.getStaticDayDelta( dateStart, dateEnd );
		int skipDays = 0;

        // When start and end are the same day, the result is -1 if that day is a weekend or
        // blackout day, otherwise 0.
        if( days == 0 ) {
			String dayOfWeek = "" + cal.get( Calendar.DAY_OF_WEEK );

			// a single day that is a weekend day or a blackout day yields -1
			if( (blackoutDates.indexOf( dateStart ) != -1  && useBlackOutDates )
                    || weekendDays.indexOf( dayOfWeek ) != -1 ) {
				return( -1 );
			} else {
				return( 0 );
			}
		}

		// count off known problem days
		if( useBlackOutDates && blackoutDates.length() > 0 ) {
			// Each blackout date between start and end inclusive, compared as strings, is
			// subtracted once.
			String ablackoutDates[] = blackoutDates.split( "," );
			for( int i=0; i<ablackoutDates.length; i++ ) {
				String boDate = ablackoutDates[i];
				if( boDate.compareTo( dateStart ) >= 0 && boDate.compareTo( dateEnd ) <= 0 ) {
					skipDays++;
				}
			}
		}

		String aWeekendDays[] = weekendDays.split( "," );
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

		// Steps from the start day for days iterations and subtracts weekend days; a weekend day
		// that is also a blackout date is skipped here because it was already subtracted. With
		// weekend "1,7", Monday to the next Monday has a delta of 7, and the loop covers Monday to
		// Sunday, subtracting 2 to give 5.
		for( int i=0; i<days; i++ ) {
			String dayOfWeek = "" + cal.get( Calendar.DAY_OF_WEEK );

			if( weekendDays.indexOf( dayOfWeek ) != -1 && !( useBlackOutDates
					&& blackoutDates.indexOf( formatter.format( cal.getTime() ) ) != -1 ) ) {
				// skip over it
				skipDays++;
			}
			// move forward one day
			cal.add( Calendar.DATE, 1 );
		}
		// don't forget to check the last day if more than one day since minus one off
		if( days > 1 ) {
			// After the loop cal sits on the end date, which is checked only when the span is
			// above one day.
			String dayOfWeek = "" + cal.get( Calendar.DAY_OF_WEEK );

			if( weekendDays.indexOf( dayOfWeek ) != -1 && !( useBlackOutDates
					&& blackoutDates.indexOf( formatter.format( cal.getTime() ) ) != -1 ) ) {
				// skip over it
				skipDays++;
			}
		}
		days = days - skipDays;
		TempoContext.getContextCache().put( key, days +"" );
		return( (int) days );
	}

	/**
	 * Counts every date from start to end inclusive that CommonFunctions.isWorkDay accepts for rc,
	 * stepping one day at a time; dates are compared as strings, so both need the same
	 * "yyyy-MM-dd" form, and an end before the start gives 0.
	 */
	public static int numberOfWorkDaysIntTemp( String startDate, String endDate, ResourceCalendar rc, String dummy )
	{
		int workingDays = 0;

		for( String date = startDate; date.compareTo( endDate ) <= 0;
				date = com.melvario.util.CommonFunctions.dateAdd( date, "1" ) ) {

			if( com.melvario.util.CommonFunctions.isWorkDay( date, rc ) ) {
				workingDays++;
			}
		}
		return( workingDays );
	}

	/**
	 * Weekdays in the half-open range from d1 up to but not including d2, as the difference of the
	 * two running weekday counts.
	 */
	private static long diff( java.util.Date d1, java.util.Date d2 ) {
			return wdnum( d2 ) - wdnum( d1 );
	}


	private static long wdnum( java.util.Date date ) {

			// The local day number since the epoch, shifted by 3; the epoch's first day was a
			// Thursday and gets residue 3, so Monday gets 0 and Saturday and Sunday get 5 and 6.
			long l =
				div( date.getTime() + java.util.TimeZone.getDefault().getOffset( date.getTime() ),
					24*60*60*1000L )[ 0 ] +3;
			// Each full week adds 5, and the residue adds the weekdays already passed in the
			// current week, capped at 5, so weekend days add nothing. From a Friday (5q + 4) to
			// the following Monday (5(q + 1)) the difference is 1.
			long[] d = div( l, 7 );


			return 5*d[ 0 ] +Math.min( d[ 1 ], 5 );
	}


	public static long[] div( long n, long d ) {
			long q = n/d;

			long r = n%d;

			// Floor division: div(-3, 7) gives quotient -1 and remainder 4 rather than 0 and -3,
			// so days before the epoch fall into the right week.
			if( r<0 ) {
					q -= 1;
					r += d;
			}
			return new long[] {q, r};
	}

	public static final String numberOfWeekdays( String dateStart, String dateEnd ) {
		long days = numberOfWeekdaysInt( dateStart, dateEnd );
		return( days+"" );
	}

	/**
	 * Counts Monday to Friday days from start up to but not including end, using the default time
	 * zone; null, empty or "Not Set" on either end gives 0.
	 */
	public static final int numberOfWeekdaysInt( String dateStart, String dateEnd ) {
		if( dateStart == null ) {
			return( 0 );
		}
		if( dateStart.compareTo( "Not Set" ) == 0 ) {
			return( 0 );
		}
		if( dateStart.length() == 0 ) {
			return( 0 );
		}
		if( dateEnd == null ) {
			return( 0 );
		}
		if( dateEnd.compareTo( "Not Set" ) == 0 ) {
			return( 0 );
		}
		if( dateEnd.length() == 0 ) {
			return( 0 );
		}

		java.sql.Date sd = java.sql.Date.valueOf( dateStart );
		java.sql.Date ed = java.sql.Date.valueOf( dateEnd );

		return( (int) diff( sd, ed ) );
	}

	/**
	 * Returns 0 for null, empty or non-numeric text.
	 */
	public static double getNumOrZero( String value ) {
		if( value == null || value.length() == 0 ) {
			return 0;
		}
		double num = 0.0;

		try {
			num = Double.parseDouble( value );
		} catch( NumberFormatException e ) {
			// invalid value will return zero
		}

		return num;
	}

	public static String addNumStrings( String numString1, String numString2 ) {
		// A "." in either input switches to double addition, otherwise whole numbers are added:
		// "2" and "3.5" give "5.5", "2" and "3" give "5", and unparseable text counts as 0.
		if( numString1.indexOf( "." ) > -1 || numString2.indexOf( "." ) > -1 ) {
			double num1 = 0;
			num1 = getNumOrZero( numString1 );

			double num2 = 0;
			num2 = getNumOrZero( numString2 );
			double sum = num1 + num2;

			return Double.toString( sum );
		} else {
			int num1 = 0;
			num1 = (int) getNumOrZero( numString1 );

			int num2 = 0;
			num2 = (int) getNumOrZero( numString2 );
			int sum = num1 + num2;

			return Integer.toString( sum );
		}
	}
	
	/**
	 * Returns the first number minus the second, with unparseable text counted as 0, so a positive
	 * result means the first is larger.
	 */
	public static double compareNumStrings( String numString1, String numString2 ) {
		double num1 = 0;
		try {
			num1 = Double.parseDouble( numString1 );
		} catch( Exception e ) {}

		double num2 = 0;
		try {
			num2 = Double.parseDouble( numString2 );
		} catch( Exception e ) {}
		double diff = num1 - num2;

		return diff;
	}

	public static String compareStringNumbers( String numString1, String numString2 ) {
		double diff = compareNumStrings( numString1, numString2 );
		return CommonFormatHelper.formatDoublePrecision( diff, 2 );
	}

	public static String monthAdd( String dateString, int numberOfMonth ) {
		if( dateString == null ) {
			return "";
		}
		if( numberOfMonth == 0 ) {
			return dateString;
		}
		String newDateStr = "";
		Calendar cal = new GregorianCalendar();
		// The year, month and day are read from the date string; the month has 1 subtracted
		// because Calendar months start at 0.
		cal.set( Integer.parseInt(CommonFunctions.getYear( dateString )),
				Integer.parseInt(CommonFunctions.getMonth( dateString )) -1,
				Integer.parseInt(CommonFunctions.getDate( dateString )));
		java.util.Date date = new java.util.Date( cal.getTimeInMillis());

		// Calendar keeps the day within the target month, so day 31 plus one month into a 30-day
		// month becomes day 30.
		cal.add(Calendar.MONTH, numberOfMonth );
		java.util.Date newDate = new java.util.Date( cal.getTimeInMillis() );

		// Month and day are zero-padded to two digits, so results match the "yyyy-MM-dd" input
		// form; a zero offset returns the input unchanged without reformatting.
		newDateStr = ""+(1900+newDate.getYear()) +"-"
					+((newDate.getMonth()+1)< 10 ? "0" +(newDate.getMonth()+1) : (newDate.getMonth()+1)) +"-"
					  +((newDate.getDate()) < 10 ? "0" +(newDate.getDate()) : (newDate.getDate()));
		return newDateStr;
	}

	public static String weekAdd( String dateString, int numberOfWeek ) {
		if( dateString == null ) {
			return "";
		}
		if( numberOfWeek == 0 ) {
			return dateString;
		}

		String newDateStr = "";
		Calendar cal = new GregorianCalendar();
		cal.set( Integer.parseInt(CommonFunctions.getYear( dateString )),
				Integer.parseInt(CommonFunctions.getMonth( dateString )) -1,
				Integer.parseInt(CommonFunctions.getDate( dateString )));
		java.util.Date date = new java.util.Date( cal.getTimeInMillis() );

		// GregorianCalendar treats each WEEK_OF_MONTH step in add as seven days, so the result
		// moves by exactly seven days per week across month and year ends.
		cal.add(Calendar.WEEK_OF_MONTH, numberOfWeek );
		java.util.Date newDate = new java.util.Date(cal.getTimeInMillis());

		newDateStr = ""+(1900+newDate.getYear()) +"-"
					+((newDate.getMonth()+1)< 10 ? "0" +(newDate.getMonth()+1) : (newDate.getMonth()+1)) +"-"
					  +((newDate.getDate()) < 10 ? "0" +(newDate.getDate()) : (newDate.getDate()));
		return newDateStr;
	}
}

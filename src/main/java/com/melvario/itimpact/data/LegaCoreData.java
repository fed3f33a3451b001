package com.melvario.itimpact.data;

/**
 * A core data item (a row of T_LegaCoreData): a built in project attribute that is shown like a question.
 */
public class LegaCoreData extends LegaQuestion
{

}

package com.melvario.itimpact.data;

/**
 * The ALMMetricResponse objects, held by their id.
 */
public class ALMMetricResponseSet extends MelvarioObjectSet<ALMMetricResponse>
{
}

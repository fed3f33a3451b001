package com.melvario.itimpact.data;

/**
 * The LegaFilterAxes objects, held by their id.
 */
public class LegaFilterAxesSet extends MelvarioObjectSet<LegaFilterAxes>
{
}

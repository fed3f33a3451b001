package com.melvario.itimpact.data;

/**
 * The planned value of a task resource in one cell (a day) of a task: a time cell value kept
 * in its own table.
 */
public class PlannedCellValue extends TimeCellValue
{
}

package com.melvario.itimpact.data;

/**
 * The remaining value of a task resource in one cell (a day) of a task: a time cell value kept
 * in its own table.
 */
public class RemainingCellValue extends TimeCellValue
{
}

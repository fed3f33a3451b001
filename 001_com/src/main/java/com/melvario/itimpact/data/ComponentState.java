package com.melvario.itimpact.data;

/**
 * Whether a user has a task of a project expanded (a row of T_ComponentState): the same thing as
 * the task layer's ComponentState, under the name that the older layer uses.
 */
public class ComponentState extends com.borland.bms.teamfocus.task.ComponentState
{
}

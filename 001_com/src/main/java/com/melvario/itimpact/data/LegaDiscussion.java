package com.melvario.itimpact.data;

/**
 * A discussion entry of a project or task (a row of T_LegaDiscussion): the same thing as the
 * project data's LegaDiscussion, under the name that the older layer uses.
 */
public class LegaDiscussion extends com.borland.gemini.project.data.LegaDiscussion
{
}

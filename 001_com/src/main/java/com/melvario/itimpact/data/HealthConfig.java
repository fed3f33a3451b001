package com.melvario.itimpact.data;

/**
 * The project health settings (group "Health" of the configuration): the same thing as the
 * platform's HealthConfig, under the name that the older layer uses.
 */
public class HealthConfig extends com.borland.bms.platform.settings.HealthConfig
{
}

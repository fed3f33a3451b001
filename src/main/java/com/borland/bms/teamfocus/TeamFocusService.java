/*
 * Groups the release service operations under one team focus type and adds no methods of its own.
 */
package com.borland.bms.teamfocus;

import com.borland.bms.teamfocus.release.ReleaseService;

public interface TeamFocusService extends ReleaseService {


}

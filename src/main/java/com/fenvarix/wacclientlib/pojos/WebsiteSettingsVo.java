package com.fenvarix.wacclientlib.pojos;

/**
 * The salon's website settings. The app declares a field of this type but reads none of it.
 */
public class WebsiteSettingsVo {
}

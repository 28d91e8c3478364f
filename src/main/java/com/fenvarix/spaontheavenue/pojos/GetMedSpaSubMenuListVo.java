package com.fenvarix.spaontheavenue.pojos;

/**
 * A service of the med spa sub menu list, the same shape as a menu's services.
 */
public class GetMedSpaSubMenuListVo extends SubMenuListVo {
}

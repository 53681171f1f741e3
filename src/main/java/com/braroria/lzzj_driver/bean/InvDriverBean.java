package com.braroria.lzzj_driver.bean;

/**
 * A driver I invited: the same fields as a team member (driver/invDrivers reuses the team row).
 */
public class InvDriverBean extends MyGroupBean {
}

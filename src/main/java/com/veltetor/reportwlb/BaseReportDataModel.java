package com.veltetor.reportwlb;

/**
 * Base of the items that DataReporter posts for a module; each module's item adds its own fields.
 */
public abstract class BaseReportDataModel {
}

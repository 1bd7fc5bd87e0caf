package com.veltetor.reportwlb;

import java.util.List;

/** The JSON body DataReporter encrypts: the device and app header, and the module's items. */
public class ReportModel {
    public ReportHeader header;
    public List<? extends BaseReportDataModel> data;
}

/*
 * Lazily builds each API service once through RetrofitUtil.getService and returns that same
 * instance afterwards. The null checks are not synchronized. Each instance keeps the host and
 * client it was built with, so a later change to RetrofitUtil.host does not reach services already
 * created.
 */
package com.fensarel.nwapp_hd.net;

import com.fensarel.nwapp_hd.net.api.DocumentService;
import com.fensarel.nwapp_hd.net.api.ForecastService;
import com.fensarel.nwapp_hd.net.api.MonitorService;
import com.fensarel.nwapp_hd.net.api.UpdateService;
import com.fensarel.nwapp_hd.net.api.UserService;

/**
 * 该类主要是为服务提供统一的接口
 */
public class Services {

    private static MonitorService monitorService;
    private static UpdateService updateService;
    private static ForecastService forecastService;
    private static DocumentService documentService;

    private static UserService userService;

    public static MonitorService getMonitorService() {
        // The first call builds the service; nothing resets these fields, so the instance lasts
        // for the rest of the process.
        if(monitorService == null) {
            monitorService = RetrofitUtil.getService(MonitorService.class);
        }
        return monitorService;
    }

    public static UpdateService getUpdateService() {
        if(updateService == null) {
            updateService = RetrofitUtil.getService(UpdateService.class);
        }
        return updateService;
    }

    public static ForecastService getForecastService() {
        if(forecastService == null) {
            forecastService = RetrofitUtil.getService(ForecastService.class);
        }
        return forecastService;
    }

    public static DocumentService getDocumentService() {
        if(documentService == null) {
            documentService = RetrofitUtil.getService(DocumentService.class);
        }
        return documentService;
    }

    public static UserService getUserService() {
        if (userService == null) {
            userService = RetrofitUtil.getService(UserService.class);
        }
        return userService;
    }
}

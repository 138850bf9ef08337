/*
 * Posted by InitValidateService to its handler thread. It first starts the init task, then sends a
 * login request built from freshly read saved credentials.
 */
package com.galtedex.call.services;

final class ValidateTask implements Runnable {
    final InitValidateService service;

    ValidateTask(InitValidateService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.startInit();
        service.sendRequest(service.buildRequestParams());
    }
}

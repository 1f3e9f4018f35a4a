package com.teltatec.io.cpl.box.response;

import com.teltatec.io.cpl.box.exception.ServiceException;

import java.util.ArrayList;
import java.util.List;

/**
 * What a worker answers. A service exception means the operation as a whole failed.
 */
public abstract class Response {

    private final List<ServiceException> serviceExceptions = new ArrayList<ServiceException>();

    public void addServiceException(ServiceException serviceException) {
        serviceExceptions.add(serviceException);
    }

    public List<ServiceException> getServiceExceptions() {
        return serviceExceptions;
    }

    public boolean hasServiceExceptions() {
        return !serviceExceptions.isEmpty();
    }
}

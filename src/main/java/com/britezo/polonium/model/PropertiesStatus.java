/*
 * Wraps a list of per-property status entries. Each Status pairs a property name with a status
 * string and a message, all set once in its constructor and read through getters. The list is
 * stored as passed.
 */
package com.britezo.polonium.model;

import java.util.List;

public class PropertiesStatus {

    private List<Status> propertiesStatus;

    public PropertiesStatus(List<Status> status) {
        propertiesStatus = status;
    }

    public List<Status> getPropertiesStatus() {
        return propertiesStatus;
    }

    public static class Status {

        private String property;
        private String status;
        private String message;

        public Status(String property, String status, String message) {
            this.property = property;
            this.status = status;
            this.message = message;
        }

        public String getProperty() {
            return property;
        }

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }
}

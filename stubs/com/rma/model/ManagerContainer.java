// Stand-in for RMA's project tree container of managers (com.rma.model.ManagerContainer), written from the plug-in's calls.
package com.rma.model;

public interface ManagerContainer {
}

/*
 * Holds an employee's ids and names plus a service id and name, with selection flags.
 */
package com.fenvarix.spaontheavenue.newbookonline;

public class EmployeeBean {
    public String empId, name, firstname, lastname, employees, employee_iid;
    public String staffId, serviceId, serviceName;
    public Boolean isSelect, isShow;
}

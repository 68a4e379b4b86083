/*
 * Stand-in for the host platform's collection of data entities: the rows a query returns.
 */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
}

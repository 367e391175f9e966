/*
 * Stand-in for the host platform's collection of data objects (entry rows, query results).
 */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
}

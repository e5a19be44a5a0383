/*
 * Supplies unique identifier strings through one static helper.
 */
package com.welbera.TransEngine.util;

import java.io.Serializable;
import java.rmi.dgc.VMID;

public class NumberGenerator
implements Serializable
{
public static String getUniqueNumber()
{
// A fresh VMID per call gives a distinct string.
return (new VMID()).toString();
}
}

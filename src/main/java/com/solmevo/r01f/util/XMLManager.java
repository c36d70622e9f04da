/*
 * Declares XMLManager as an XOManager subtype that adds no members.
 */
package com.solmevo.r01f.util;

import com.solmevo.r01f.xml.marshalling.XOManager;

public class XMLManager
  extends XOManager {}

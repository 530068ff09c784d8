package com.mivetix.iride.fragments;

import com.mivetix.iride.core.StartupHelper;

final class MenuIdMap {
  final static int[] indexMap;
  
  static {
    // StartupHelper.init() runs once, on first use of this class, before indexMap is filled with
    // 1, 2, 3.
    StartupHelper.init();
    
    indexMap = new int[3];
    
    try {
      indexMap[0] = 1;
    } catch (NoSuchFieldError e) {}
    
    try {
      indexMap[1] = 2;
    } catch (NoSuchFieldError e) {}
    
    try {
      indexMap[2] = 3;
    } catch (NoSuchFieldError e) {}
    
  }// MenuIdMap
  
}// MenuIdMap

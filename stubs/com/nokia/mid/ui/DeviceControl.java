package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia UI API's DeviceControl, which no registry serves. The phone's vibra and
 * lights are a device: each call prints one line on System.out.
 */
public class DeviceControl
{
  public static void startVibra(int freq, long duration)
  {
    System.out.println("vibra " + freq + " for " + duration + " ms");
  }

  public static void setLights(int num, int level)
  {
    System.out.println("lights " + num + " at " + level);
  }
}

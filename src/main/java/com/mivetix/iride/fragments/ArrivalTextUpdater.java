/*
 * Runnable that, when run, writes a text prepared earlier into the fragment's arrival label,
 * reaching the fragment through the CarArrivalPostListener it was given.
 */
package com.mivetix.iride.fragments;

final class ArrivalTextUpdater
  implements Runnable
{
  private CarArrivalPostListener parent;
  private String text;

  ArrivalTextUpdater(CarArrivalPostListener parent, String text)
  {
    this.parent = parent;
    this.text = text;
  }

  @Override
  public final void run()
  {
    this.parent.fragment.arrivalText.setText(this.text);
  }
}

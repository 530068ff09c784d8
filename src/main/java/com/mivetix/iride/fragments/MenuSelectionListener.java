/*
 * Highlights the side-menu entry whose link id matches, clears the selection on every other entry,
 * records the matching index in MenuFragment.selectedIndex, and scrolls the menu so the chosen
 * entry is visible with a margin.
 */
package com.mivetix.iride.fragments;

import android.view.View;
import android.widget.ScrollView;

import com.payments.cards.validation.CardValidator;

final class MenuSelectionListener implements SelectionListener {

  private MenuFragment menuFragment;
  private Integer scrollPadding;
  private View[] menuViews;
  private ScrollView scrollView;

  MenuSelectionListener(MenuFragment menuFragmentRef,
      View[] menuViewsRef, ScrollView scrollViewRef) {
    this.menuFragment = menuFragmentRef;
    this.menuViews = menuViewsRef;
    this.scrollView = scrollViewRef;
  }// MenuSelectionListener

  @Override
  public void onSelectionChanged(int id) {
    // looking for the index
    for (int i = 0; i < MenuFragment.linkIds.length; i++) {
      if (MenuFragment.linkIds[i] == id) {
        MenuFragment.selectedIndex = i;

        View selectedLink = menuViews[i];

        // 15 dp is converted to pixels once, on the first match, and reused as the margin kept
        // between the entry and the scroll view's edge.
        if (scrollPadding == null) {
          scrollPadding = (int) CardValidator.dpToPx(menuFragment.getActivity(), 15.0F);
        }// if

        int height = scrollView.getHeight();

        /* How far we've scrolled */
        int scroll = scrollView.getScrollY();

        int linkPosition = selectedLink.getTop();

        int linkHeight = selectedLink.getHeight();

        /* are we above? */
        if (scroll - linkPosition > 0) {
          // The entry's top is above the visible area, so scroll until it sits one margin below
          // the top edge.
          scrollView.scrollTo(0, linkPosition - scrollPadding);
        }// if
        else
        /* or below? */
        if (linkPosition + linkHeight > scroll + height) {
          // Example: height 800, scroll 100, entry top 850 and height 100 give shift 100 + 800 -
          // 950 = -50, so the view scrolls down 50 plus the margin.
          int shift = scroll + height - (linkPosition + linkHeight);

          scrollView.scrollBy(0, -shift + scrollPadding);
        }// else

        selectedLink.setSelected(true);

      }// if
      else {
        menuViews[i].setSelected(false);
      }// else

    }// for i

  }// onSelectionChanged

}// MenuSelectionListener

/*
 * Inflates the calendar tab and collects its collapsing toolbar, month navigation buttons, month
 * title, day-title row, calendar view, list and empty-state text. inflate builds the layout
 * against the given parent and attaches it only if asked. It then passes the root to the private
 * constructor, which casts it to CoordinatorLayout and finds each child once.
 */
package app.layout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.kizitonwose.calendar.view.CalendarView;
import com.minetec.unrealnotepad.R;

/**
 * View binding of layout/calendar, the calendar tab (fragment/CalendarFragment, ClickHandler kind 3,
 * CalendarNavClickListener).
 */
public final class CalendarBinding {
  @NonNull public final CoordinatorLayout root;
  @NonNull public final CollapsingToolbarLayout collapsingToolbar;
  @NonNull public final LinearLayout calendarParent;
  @NonNull public final ImageButton prevButton;
  @NonNull public final ImageButton nextButton;
  @NonNull public final ImageButton addButton;
  @NonNull public final TextView monthTitle;
  @NonNull public final LinearLayout calendarDayTitleContainer;
  @NonNull public final CalendarView calendarView;
  @NonNull public final RecyclerView calendarRecyclerView;
  @NonNull public final TextView emptyState;

  /**
   * Takes a plain View and casts it, so a layout whose root is not a CoordinatorLayout fails here
   * with ClassCastException.
   */
  private CalendarBinding(@NonNull View view) {
    this.root = (CoordinatorLayout) view;
    this.collapsingToolbar = view.findViewById(R.id.collapsingToolbar);
    this.calendarParent = view.findViewById(R.id.calendarParent);
    this.prevButton = view.findViewById(R.id.prevButton);
    this.nextButton = view.findViewById(R.id.nextButton);
    this.addButton = view.findViewById(R.id.addButton);
    this.monthTitle = view.findViewById(R.id.monthTitle);
    this.calendarDayTitleContainer = view.findViewById(R.id.calendarDayTitleContainer);
    this.calendarView = view.findViewById(R.id.calendarView);
    this.calendarRecyclerView = view.findViewById(R.id.calendarRecyclerView);
    this.emptyState = view.findViewById(R.id.emptyState);
  }

  @NonNull
  public static CalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout params from the parent without
    // attaching the view yet.
    View view = inflater.inflate(R.layout.calendar, parent, false);
    // Attaching is done by hand, so when attachToParent is false the returned root is not in any
    // parent and the caller adds it itself.
    if (attachToParent) parent.addView(view);
    return new CalendarBinding(view);
  }
}

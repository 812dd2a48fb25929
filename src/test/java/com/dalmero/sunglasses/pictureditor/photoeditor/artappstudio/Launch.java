/*
 * Starts the home screen under Robolectric and prints its visible view tree to standard output,
 * one line per view, each child indented two spaces more than its parent.
 */
package com.dalmero.sunglasses.pictureditor.photoeditor.artappstudio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: mvn -q test -Dtest=Launch prints the home screen. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        // setup() takes the activity through create, start and resume. android.R.id.content is the
        // parent of the activity's own layout.
        print(Robolectric.buildActivity(TopMain.class).setup().get().findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped, and so is its whole subtree.
        if (view.getVisibility() == View.VISIBLE) {
            // Each line has the class name, then "#" and the resource entry name when the view has
            // an id, then the quoted text when the view is a TextView.
            System.out.println(indent + view.getClass().getSimpleName()
                    + (view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId()))
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
            // The instanceof test is part of the loop condition, so a view with no children ends
            // the recursion at once.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

// Stand-in for PlaceHolderView's @SwipeOut: a card method called when the card leaves to the left.
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SwipeOut {
}

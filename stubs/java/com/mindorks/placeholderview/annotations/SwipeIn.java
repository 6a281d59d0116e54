// Stand-in for PlaceHolderView's @SwipeIn: a card method called when the card leaves to the right (like).
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SwipeIn {
}

package com.fenvarix.spaontheavenue.feedback;

import com.fenvarix.spaontheavenue.reviews.ReviewDetail;

/**
 * Feedback for the salon: the rated review form of ReviewDetail, sent to the salon the same way.
 */
public class FeedbackMain extends ReviewDetail {
}

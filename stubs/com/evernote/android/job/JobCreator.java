// Stand-in for android-job's JobCreator: maps a job tag to a new Job (null when the tag is not its own).
package com.evernote.android.job;

public interface JobCreator {

    Job create(String tag);
}

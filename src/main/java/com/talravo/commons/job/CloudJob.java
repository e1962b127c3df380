// The maker's job type: a job that a Thread runs.
package com.talravo.commons.job;

public interface CloudJob extends Runnable {
}

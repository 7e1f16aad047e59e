/*
 * Work that PeriodicScheduler runs on each tick; thrown exceptions are logged, not propagated.
 */
package com.appsee;

interface PeriodicTask{
	void execute() throws Exception;
}

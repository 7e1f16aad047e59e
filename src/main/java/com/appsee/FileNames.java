/*
 * A holder for one file-name constant that the package shares.
 */
package com.appsee;

class FileNames {
	// The file a listing of the upload folder leaves out
	static final String RESERVED_FILE_NAME = "";
}

package com.appsee;

class FileNames {
	// The file a listing of the upload folder leaves out (its name is hidden like the code's other strings)
	static final String RESERVED_FILE_NAME = "";
}

/*
 * Holds a fixed table of child-care reference rows, one per age step, and copies one chosen row
 * into named fields. Row 0 is the newborn entry, rows 1 to 24 are months 1 to 24, and rows 25 to
 * 29 are ages two to six, thirty rows in all. Each row has ten strings: a title, the names of text
 * files for description blocks together with their headings, and four height or weight values with
 * their units written in. The row index is the age step, so the table order is its key.
 */
package pr.baby.myBabyWidget;

class NursingData {

    /**
     * Columns: 0 is the title, 1 is the file name of the first description, 2 and 3 are the
     * heading and file name of the second block, and 4 and 5 are the heading and file name of the
     * third block. Columns 4 and 5 are null in rows 0 to 24 and in row 29. Columns 6 to 9 are
     * measurement strings. Files are shared between rows: rows 1 to 12 reuse info0_2.txt in column
     * 3, rows 13 to 24 reuse info13_2.txt, and rows 21 to 23 reuse info20_1.txt in column 1.
     * Inserting or removing a row shifts every later index.
     */
    public static final String data[][] = {
        {// 신생아
    	   "신생아", // 0
    	   "info0_1.txt", // 1
           "0세 유아", // 2
       	   "info0_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "49.9cm", // 6
       	   "3.3Kg", // 7
       	   "49.1cm", // 8
       	   "3.2Kg" // 9
        },
        {// 1개월
    	   "1개월", // 0
    	   "info1_1.txt", // 1
           "0세 유아", // 2
       	   "info0_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "54.7cm", // 6
       	   "4.5Kg", // 7
       	   "53.7cm", // 8
       	   "4.2Kg" // 9
        },        
        {// 2개월
    	   "2개월", // 0
    	   "info2_1.txt", // 1
           "0세 유아", // 2
       	   "info0_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "58.4cm", // 6
       	   "5.6Kg", // 7
       	   "57.1cm", // 8
       	   "5.1Kg" // 9
        },
        {// 3개월
    	   "3개월", // 0
    	   "info3_1.txt", // 1
           "0세 유아", // 2
       	   "info0_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "61.4cm", // 6
       	   "6.4Kg", // 7
       	   "59.8cm", // 8
       	   "5.8Kg" // 9
        },                          
        {// 4개월
    	   "4개월", // 0
    	   "info4_1.txt", // 1
           "0세 유아", // 2
       	   "info0_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "63.9cm", // 6
       	   "7.0Kg", // 7
       	   "62.1cm", // 8
       	   "6.4Kg" // 9
        },        
        {// 5개월
    	   "5개월", // 0
    	   "info5_1.txt", // 1
           "0세 유아", // 2
       	   "info0_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "65.9cm", // 6
       	   "7.5Kg", // 7
       	   "64.0cm", // 8
       	   "6.9Kg" // 9
        },
        {// 6개월
    	   "6개월", // 0
    	   "info6_1.txt", // 1
           "0세 유아", // 2
       	   "info0_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "67.6cm", // 6
       	   "7.9Kg", // 7
       	   "65.7cm", // 8
       	   "7.3Kg" // 9
        },                          
        {// 7개월
    	   "7개월", // 0
    	   "info7_1.txt", // 1
           "0세 유아", // 2
       	   "info0_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "69.2cm", // 6
       	   "8.3Kg", // 7
       	   "67.3cm", // 8
       	   "7.6Kg" // 9
        },        
        {// 8개월
    	   "8개월", // 0
    	   "info8_1.txt", // 1
           "0세 유아", // 2
       	   "info0_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "70.6cm", // 6
       	   "8.6Kg", // 7
       	   "68.7cm", // 8
       	   "7.9Kg" // 9
        },
        {// 9개월
    	   "9개월", // 0
    	   "info9_1.txt", // 1
           "0세 유아", // 2
       	   "info0_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "72.0cm", // 6
       	   "8.9Kg", // 7
       	   "70.1cm", // 8
       	   "8.2Kg" // 9
        },                          
        {// 10개월
    	   "10개월", // 0
    	   "info10_1.txt", // 1
           "0세 유아", // 2
       	   "info0_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "73.3cm", // 6
       	   "9.2Kg", // 7
       	   "71.5cm", // 8
       	   "8.5Kg" // 9
        },        
        {// 11개월
    	   "11개월", // 0
    	   "info11_1.txt", // 1
           "0세 유아", // 2
       	   "info0_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "74.5cm", // 6
       	   "9.4Kg", // 7
       	   "72.8cm", // 8
       	   "8.7Kg" // 9
        },
        {// 12개월
    	   "12개월", // 0
    	   "info12_1.txt", // 1
           "0세 유아", // 2
       	   "info0_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "75.7cm", // 6
       	   "9.6Kg", // 7
       	   "74.0cm", // 8
       	   "8.9Kg" // 9
        },        
                            
        {// 13개월
    	   "13개월", // 0
    	   "info13_1.txt", // 1
           "만1세 유아", // 2
       	   "info13_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "76.9cm", // 6
       	   "9.9Kg", // 7
       	   "75.2cm", // 8
       	   "9.2Kg" // 9
        },
        {// 14개월
    	   "14개월", // 0
    	   "info14_1.txt", // 1
           "만1세 유아", // 2
       	   "info13_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "78.0cm", // 6
       	   "10.1Kg", // 7
       	   "76.4cm", // 8
       	   "9.4Kg" // 9
        },        
        {// 15개월
    	   "15개월", // 0
    	   "info15_1.txt", // 1
           "만1세 유아", // 2
       	   "info13_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "79.1cm", // 6
       	   "10.3Kg", // 7
       	   "77.5cm", // 8
       	   "9.6Kg" // 9
        },
        {// 16개월
    	   "16개월", // 0
    	   "info16_1.txt", // 1
           "만1세 유아", // 2
       	   "info13_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "80.2cm", // 6
       	   "10.5Kg", // 7
       	   "78.6cm", // 8
       	   "9.8Kg" // 9
        },            
        {// 17개월
    	   "17개월", // 0
    	   "info17_1.txt", // 1
           "만1세 유아", // 2
       	   "info13_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "81.2cm", // 6
       	   "10.7Kg", // 7
       	   "79.7cm", // 8
       	   "10.0Kg" // 9
        },            
        {// 18개월
    	   "18개월", // 0
    	   "info18_1.txt", // 1
           "만1세 유아", // 2
       	   "info13_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "82.3cm", // 6
       	   "10.9Kg", // 7
       	   "80.7cm", // 8
       	   "10.2Kg" // 9
        },            
        {// 19개월
    	   "19개월", // 0
    	   "info19_1.txt", // 1
           "만1세 유아", // 2
       	   "info13_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "83.2cm", // 6
       	   "11.1Kg", // 7
       	   "81.7cm", // 8
       	   "10.4Kg" // 9
        },            
        {// 20개월
    	   "20개월", // 0
    	   "info20_1.txt", // 1
           "만1세 유아", // 2
       	   "info13_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "84.2cm", // 6
       	   "11.3Kg", // 7
       	   "82.7cm", // 8
       	   "10.6Kg" // 9
        },                        
        {// 21개월
    	   "21개월", // 0
    	   "info20_1.txt", // 1
           "만1세 유아", // 2
       	   "info13_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "85.1cm", // 6
       	   "11.5Kg", // 7
       	   "83.7cm", // 8
       	   "10.9Kg" // 9
        },                
        {// 22개월
    	   "22개월", // 0
    	   "info20_1.txt", // 1
           "만1세 유아", // 2
       	   "info13_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "86.0cm", // 6
       	   "11.8Kg", // 7
       	   "84.6cm", // 8
       	   "11.1Kg" // 9
        },            
        {// 23개월
    	   "23개월", // 0
    	   "info20_1.txt", // 1
           "만1세 유아", // 2
       	   "info13_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "86.9cm", // 6
       	   "12.0Kg", // 7
       	   "85.5cm", // 8
       	   "11.3Kg" // 9
        },            
        {// 24개월
    	   "24개월", // 0
    	   "info24_1.txt", // 1
           "만1세 유아", // 2
       	   "info13_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "87.1cm", // 6
       	   "12.2Kg", // 7
       	   "85.7cm", // 8
  	       "11.5Kg" // 9
        },            

        {// 2세
    	   "만2세", // 0
    	   "info25_1.txt", // 1
           "정신적 성장", // 2
       	   "info25_2.txt", // 3
       	   "놀이 특징", // 4
       	   "info25_3.txt", // 5
       	   "87~95cm", // 6
       	   "12~14Kg", // 7
       	   "85~94cm", // 8
       	   "11~14Kg" // 9
        },
        {// 3세
    	   "만3세", // 0
    	   "info26_1.txt", // 1
           "정신적 성장", // 2
       	   "info26_2.txt", // 3
       	   "놀이 특징", // 4
       	   "info26_3.txt", // 5
       	   "96~102cm", // 6
       	   "14~16Kg", // 7
       	   "95~101cm", // 8
       	   "14~16Kg" // 9
        },                      
        {// 4세
    	   "만4세", // 0
    	   "info27_1.txt", // 1
           "정신적 성장", // 2
       	   "info27_2.txt", // 3
       	   "놀이 특징", // 4
       	   "info27_3.txt", // 5
       	   "103~109cm", // 6
       	   "16~19Kg", // 7
       	   "101~107cm", // 8
       	   "16~18Kg" // 9
        },    
        {// 5세
    	   "만5세", // 0
    	   "info28_1.txt", // 1
           "정신적 성장", // 2
       	   "info28_2.txt", // 3
       	   "놀이 특징", // 4
       	   "info28_3.txt", // 5
       	   "109~115cm", // 6
       	   "19~21Kg", // 7
       	   "108~114cm", // 8
       	   "18~20Kg" // 9
        },        
        {// 6세
    	   "만6세", // 0
    	   "info29_1.txt", // 1
           "놀이 활동", // 2
       	   "info29_2.txt", // 3
       	   null, // 4
       	   null, // 5
       	   "115~121cm", // 6
       	   "21~24Kg", // 7
       	   "114~120cm", // 8
       	   "20~23Kg" // 9
        },    
    };
	
	/**
	 * Column 0, a display title such as "신생아" or "만2세".
	 */
	String sTitle;
	/**
	 * Column 1, the name of a text file rather than the description text itself; it is never null
	 * in the table.
	 */
	String sDes1;
	/**
	 * Column 2, the heading shown with the second description block; it is shared by many rows,
	 * for example "0세 유아" for rows 0 to 12.
	 */
	String sDesTitle2;
	/**
	 * Column 3, a text file name, shared by whole groups of rows.
	 */
	String sDes2;
	/**
	 * Column 4, which is null except in rows 25 to 28, so readers must allow for a missing third
	 * block.
	 */
	String sDesTitle3;
	/**
	 * Column 5, a text file name that is null in the same rows as sDesTitle3.
	 */
	String sDes3;
    /**
     * Columns 6 to 9 are text with units, such as "49.9cm" or "3.3Kg". From row 25 on they are
     * ranges such as "87~95cm", so reading them as single numbers would fail for those rows.
     */
    String sMTall;
    String sMWeight;
    String sWTall;
    String sWWeight;
    /**
     * index must be from 0 to 29; any other value throws ArrayIndexOutOfBoundsException before a
     * field is set. Each field takes the same-position column of that row, so for example
     * NursingData(25) gives sTitle "만2세", sDes3 "info25_3.txt" and sMTall "87~95cm", while
     * NursingData(12) leaves sDesTitle3 and sDes3 null.
     */
    NursingData(int index)
    {
    	sTitle = data[index][0];
    	sDes1 = data[index][1];
    	sDesTitle2 = data[index][2];
    	sDes2 = data[index][3];
    	// For rows without a third block these two assignments store null rather than an empty
    	// string.
    	sDesTitle3 = data[index][4];
    	sDes3 = data[index][5];
    	// The four measurement columns are copied in table order: 6 to sMTall, 7 to sMWeight, 8 to
    	// sWTall and 9 to sWWeight.
    	sMTall = data[index][6];
    	sMWeight = data[index][7];
    	sWTall = data[index][8];
    	sWWeight = data[index][9];
    }
}

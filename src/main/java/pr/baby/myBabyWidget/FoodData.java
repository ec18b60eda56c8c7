package pr.baby.myBabyWidget;

class FoodData {

    /**
     * One row per feeding band, read by FoodData(band): 0 = months 0-3, 1 = 4-6, 2 = 7-9,
     * 3 = 10-12, 4 = 13-15, 5 = 16 and over. Columns 0, 2 and 4 are headings, columns 1, 3 and 5
     * the asset text files shown under them.
     */
    public static final String data[][] = {
        {"수유 방법", "food0_1.txt", "수유량과 횟수", "food0_2.txt", "주의할 점", "food0_3.txt"},
        {"초기 이유식", "food1_1.txt", "이유식 재료", "food1_2.txt", "주의할 점", "food1_3.txt"},
        {"중기 이유식", "food2_1.txt", "식단과 재료", "food2_2.txt", "주의할 점", "food2_3.txt"},
        {"후기 이유식", "food3_1.txt", "식단과 재료", "food3_2.txt", "주의할 점", "food3_3.txt"},
        {"완료기 이유식", "food4_1.txt", "식단과 재료", "food4_2.txt", "주의할 점", "food4_3.txt"},
        {"유아식", "food5_1.txt", "식단과 재료", "food5_2.txt", "주의할 점", "food5_3.txt"},
    };

	String sDesTitle1;
	String sDes1;
	String sDesTitle2;
	String sDes2;
	String sDesTitle3;
	String sDes3;

    FoodData(int band)
    {
    	sDesTitle1 = data[band][0];
    	sDes1 = data[band][1];
    	sDesTitle2 = data[band][2];
    	sDes2 = data[band][3];
    	sDesTitle3 = data[band][4];
    	sDes3 = data[band][5];
    }
}

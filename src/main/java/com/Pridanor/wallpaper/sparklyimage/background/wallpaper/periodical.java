/*
 * Parses one comma-separated line into six longs and two strings, removing spaces from every field
 * and ignoring fields after the eighth. With fewer than eight fields every value stays 0 or empty.
 * Because split drops trailing empty strings, 1,2,3,4,5,6,a, yields only seven fields.
 */
package com.Pridanor.wallpaper.sparklyimage.background.wallpaper;

public class periodical {
	long firstNumber,secondNumber,thirdNumber,fourthNumber,fifthNumber,sixthNumber;
	String seventhText,eighthText;

	public periodical(String numberData){
		String[] numberArray = numberData.split(",");
		if(numberArray.length > 7){
			// Fields 0 to 5 are checked as numbers, so an empty or non-numeric one leaves
			// everything at 0 or "".
			if(!isNumeric(numberArray[0].replace(" ","")) || !isNumeric(numberArray[1].replace(" ","")) || !isNumeric(numberArray[2].replace(" ","")) || !isNumeric(numberArray[3].replace(" ", "")) || !isNumeric(numberArray[4].replace(" ", "")) || !isNumeric(numberArray[5].replace(" ", ""))){
				firstNumber = 0;
				secondNumber = 0;
				thirdNumber = 0;
				fourthNumber = 0;
				fifthNumber = 0;
				sixthNumber = 0;
				seventhText = "";
				eighthText = "";
			}else{
				
				firstNumber =  Long.parseLong(numberArray[0].replace(" ",""));
				secondNumber =  Long.parseLong(numberArray[1].replace(" ",""));
				thirdNumber =  Long.parseLong(numberArray[2].replace(" ",""));
				fourthNumber =  Long.parseLong(numberArray[3].replace(" ",""));
				fifthNumber =  Long.parseLong(numberArray[4].replace(" ",""));
				// Raised to at least 1, so 1,2,3,4,0,6,X,y gives a fifth number of 1 and a seventh
				// text of x.
				if(fifthNumber < 1) fifthNumber = 1;
				sixthNumber =  Long.parseLong(numberArray[5].replace(" ",""));
				seventhText = numberArray[6].replace(" ","").toLowerCase();
				eighthText = numberArray[7].replace(" ","");
			}
		}else{
			firstNumber = 0;
			secondNumber = 0;
			thirdNumber = 0;
			fourthNumber = 0;
			fifthNumber = 0;
			sixthNumber = 0;
			seventhText = "";
			eighthText = "";
		}
	}
	/**
	 * Accepts whatever Long.parseLong accepts, such as -12 or +7. A decimal, an empty string or
	 * 9223372036854775808, which is past the long range, returns false.
	 */
	public boolean isNumeric(String s)  
	{  
	    try  
	    {  
	        Long.parseLong(s);  
	        return true;
	    }  
	    catch(NumberFormatException nfe)  
	    {return false;}
	}
}

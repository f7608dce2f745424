/*
 * Holds the settings of one printer font (symbol set, spacing, pitch, height, style, typeface
 * family, stroke weight, underline mode) and records which of them have been assigned since the
 * last reset. Each package-level setter stores its value and then raises the matching flag in the
 * nested FontFieldStatus object, which the enclosing font owns. The constructor creates that
 * status object first and then applies every default through the setters, so a new font starts
 * with all eight flags raised. Calling resetFontFieldStatus lowers them, so that only fields set
 * afterwards report as updated.
 */
package info.selfcare.tabMeds;

// A FONT is an instance of a TYPEFACE with a specified STYLE (weight, posture,
// width), SIZE, and stroke weight.
public class PrintFont {


	  /***********************************************************************************************
	    Constants
	   ***********************************************************************************************/
	  // Spacings:
	  public static final int SPACING_FIXED = 0x0;
	  /**
	   * Values meant for the spacing field; the default is fixed spacing.
	   */
	  public static final int SPACING_PROPORTIONAL = 0x1;


	  // Styles:
	  public static final int STYLE_UPRIGHT = 0x0000;
	  /**
	   * Values meant for the style field; only these two are named.
	   */
	  public static final int STYLE_ITALIC = 0x0001;


	  // Stroke Weights:
	  public static final int STROKE_WEIGHT_MEDIUM = 0;
	  /**
	   * Values meant for the strokeWeight field; only 0 and 3 are named here.
	   */
	  public static final int STROKE_WEIGHT_BOLD = 3;


	  // Underlined:
	  public static final int UNDERLINED_FIXED_POS = 0x0;
	  /**
	   * Values meant for the underlined field; the default is disabled.
	   */
	  public static final int UNDERLINED_FLOATING = 0x3;
	  public static final int UNDERLINED_DISABLED = 0x4;





	    /***********************************************************************************************
	      Defaults
	    ***********************************************************************************************/
	    final int DEFAULT_SYMBOL_SET = 10;
	    /**
	     * These defaults are per-instance finals with constant initializers, so they already hold
	     * their values when the constructor body calls initPrintFont.
	     */
	    final int DEFAULT_SPACING = SPACING_FIXED;
	    final float DEFAULT_PITCH = 16.67f;
	    final float DEFAULT_HEIGHT = 12.75f;
	    final int DEFAULT_STYLE = STYLE_UPRIGHT;
	    final int DEFAULT_TYPEFACE = 24703;
	    final int DEFAULT_STROKE_WEIGHT = STROKE_WEIGHT_MEDIUM;
	    final int DEFAULT_UNDERLINED = UNDERLINED_DISABLED;



	  // Symbol Set:
	  public int symbolSet;

	  // Spacing:
	  public int spacing; // 0 = fixed-width spacing

	  // Pitch:
	  public float pitch;

	  // Height:
	  public float height;

	  // Style:
	  public int style; // 0=upright, 1=italic

	  // TypefaceFamily:
	  public int typefaceFamily;

	  // StrokeWeight:
	  public int strokeWeight; // 0=medium, 3=bold

	  // Underlined:
	  public int underlined; // 0=fixed position, 3=floating, 4=disabled






	    /***********************************************************************************************
	      FontFieldStatus Object
	    ***********************************************************************************************/
	    public FontFieldStatus fontFieldStatus = null;


	    /***********************************************************************************************
	      Constructors
	    ***********************************************************************************************/
	    public PrintFont(){
	      // The status object must exist before initPrintFont runs; if the order were swapped,
	      // every setter would skip its null-guarded flag update and no default would be marked.
	      fontFieldStatus = new FontFieldStatus();
	      // After this call every getStatusFor method returns true until resetFontFieldStatus is
	      // called.
	      initPrintFont();
	    }

	    /**
	     * Applies each default through its setter rather than by direct field writes, so each
	     * default is stored and also flagged as updated.
	     */
	    private void initPrintFont(){
	      setSymbolSet(DEFAULT_SYMBOL_SET);
	      setSpacing(DEFAULT_SPACING);
	      setPitch(DEFAULT_PITCH);
	      setHeight(DEFAULT_HEIGHT);
	      setStyle(DEFAULT_STYLE);
	      setTypefaceFamily(DEFAULT_TYPEFACE);
	      setStrokeWeight(DEFAULT_STROKE_WEIGHT);
	      setUnderlined(DEFAULT_UNDERLINED);
	    }



	    /***********************************************************************************************
	      Functions:
	    ***********************************************************************************************/
	    /* Each set method stores the value and also marks the matching field as updated
	    in the FontFieldStatus object. */
	    
	    void setSymbolSet(int symbolSet){
          this.symbolSet = symbolSet;
          // The null guard means a setter still stores its value when the public fontFieldStatus
          // has been set to null, but then no update is recorded. Assigning the public fields
          // directly also bypasses the flags.
          if(fontFieldStatus!=null){
            fontFieldStatus.setStatusForSymbolSet(true);
          }
        }

        void setSpacing(int spacing){
          this.spacing = spacing;
          if(fontFieldStatus!=null){
            fontFieldStatus.setStatusForSpacing(true);
          }
        }

        /**
         * Pitch and height are floats, unlike the other integer settings.
         */
        void setPitch(float pitch){
          this.pitch = pitch;
          if(fontFieldStatus!=null){
            fontFieldStatus.setStatusForPitch(true);
          }
          
        }

        void setHeight(float height){
          this.height = height;
          if(fontFieldStatus!=null){
            fontFieldStatus.setStatusForHeight(true);
          }
          
        }

        void setStyle(int style){
          this.style = style;
          if(fontFieldStatus!=null){
            fontFieldStatus.setStatusForStyle(true);
          }
        }

        void setStrokeWeight(int strokeWeight){
          this.strokeWeight = strokeWeight;
          if(fontFieldStatus!=null){
            fontFieldStatus.setStatusForStrokeWeight(true);
          }
        }

        void setTypefaceFamily(int typefaceFamily){
          this.typefaceFamily = typefaceFamily;
          if(fontFieldStatus!=null){
            fontFieldStatus.setStatusForTypefaceFamily(true);
          }
        }

        void setUnderlined(int underlined){
          this.underlined = underlined;
          if(fontFieldStatus!=null){
            fontFieldStatus.setStatusForUnderlined(true);
          }
        }

	    /**
	     * Lowers all flags so that later setter calls can be told apart from earlier ones. For
	     * example, new PrintFont() then resetFontFieldStatus() then setPitch(10f) leaves
	     * getStatusForPitch() true and the other seven getters false. If the status object is
	     * null, nothing happens.
	     */
	    void resetFontFieldStatus(){
          if(fontFieldStatus != null){
            fontFieldStatus.resetStatus();
          }
        }
	    
	    /**
	     * A non-static inner class, so each instance is tied to the PrintFont that created it. It
	     * has one flag per setter of the enclosing font.
	     */
	    class FontFieldStatus{
	        
	        /**
	         * Each flag is true once its field has been set since the last resetStatus call.
	         */
	        private boolean hasBeenUpdatedSymbolSet;
	        private boolean hasBeenUpdatedSpacing;
	        private boolean hasBeenUpdatedPitch;
	        private boolean hasBeenUpdatedHeight;
	        private boolean hasBeenUpdatedStyle;
	        private boolean hasBeenUpdatedStrokeWeight;
	        private boolean hasBeenUpdatedTypefaceFamily;
	        private boolean hasBeenUpdatedUnderlined;
	        
	        /**
	         * Starts with every flag false; the enclosing constructor then raises all of them
	         * through initPrintFont.
	         */
	        public FontFieldStatus(){
	            resetStatus();
	        }
	        
	        void resetStatus(){
	            hasBeenUpdatedSymbolSet = false;
	            hasBeenUpdatedSpacing = false;
	            hasBeenUpdatedPitch = false;
	            hasBeenUpdatedHeight = false;
	            hasBeenUpdatedStyle = false;
	            hasBeenUpdatedStrokeWeight = false;
	            hasBeenUpdatedTypefaceFamily = false;
	            hasBeenUpdatedUnderlined = false;
	        }
	        
	        /**
	         * These status setters take any boolean, so a caller can also lower a single flag
	         * without resetting the rest. The enclosing setters only ever pass true.
	         */
	        public void setStatusForSymbolSet(boolean symbolSetStatus){
	            hasBeenUpdatedSymbolSet = symbolSetStatus;
	        }
	        
	        public void setStatusForSpacing(boolean spacingStatus){
	            hasBeenUpdatedSpacing = spacingStatus;
	        }
	        
	        public void setStatusForPitch(boolean pitchStatus){
	            hasBeenUpdatedPitch = pitchStatus;
	        }
	        
	        public void setStatusForHeight(boolean heightStatus){
	            hasBeenUpdatedHeight = heightStatus;
	        }
	        
            public void setStatusForStyle(boolean styleStatus){
                hasBeenUpdatedStyle = styleStatus;
            }

            public void setStatusForStrokeWeight(boolean strokeWeightStatus){
                hasBeenUpdatedStrokeWeight = strokeWeightStatus;
            }

            public void setStatusForTypefaceFamily(boolean typefaceFamilyStatus){
                hasBeenUpdatedTypefaceFamily = typefaceFamilyStatus;
            }

            public void setStatusForUnderlined(boolean underlinedStatus){
                hasBeenUpdatedUnderlined = underlinedStatus;
            }

            /**
             * The getters only read flags; calling them does not clear anything, so a flag stays
             * raised until it is reset or explicitly set to false.
             */
            public boolean getStatusForSymbolSet(){
                return hasBeenUpdatedSymbolSet;
            }

            public boolean getStatusForSpacing(){
                return hasBeenUpdatedSpacing;
            }

            public boolean getStatusForPitch(){
                return hasBeenUpdatedPitch;
            }

            public boolean getStatusForHeight(){
                return hasBeenUpdatedHeight;
            }

            public boolean getStatusForStyle(){
                return hasBeenUpdatedStyle;
            }

            public boolean getStatusForStrokeWeight(){
                return hasBeenUpdatedStrokeWeight;
            }

            public boolean getStatusForTypefaceFamily(){
                return hasBeenUpdatedTypefaceFamily;
            }

            public boolean getStatusForUnderlined(){
                return hasBeenUpdatedUnderlined;
            }
	    }
	    
	    
}

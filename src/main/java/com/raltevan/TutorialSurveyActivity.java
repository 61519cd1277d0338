package com.raltevan;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Tutorial survey screen. surveyStep selects which screen showStep() builds, from 0 to 4; any
 * other value shows nothing.
 */
public class TutorialSurveyActivity extends Activity {

  private final String logTag = "TutorialSurveyActivity";

  // Valor de manejo de pasos dentro de la encuesta
  int surveyStep = 0;

  // Datos de mejora y URL del servidor al que se envían
  JSONObject improvementData;
  /**
   * Endpoint that SendSuggestionsTask posts improvementData to.
   */
  String serverUrl = "http://203.0.113.10:8929/survey/default/call/jsonrpc2";

  // Desplazamientos de las animaciones, en fracciones del ancho de pantalla
   private static int sixthScreenWidth = 50;
   /**
    * Set in onCreate from the display width; it stays 0 until then, so animations built before
    * onCreate would not move.
    */
   private static int eighthScreenWidth;
  
   /**
    * Starts on the title screen with Submit hidden; the survey steps are drawn later by
    * showStep().
    */
   public void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     setContentView(R.layout.activity_survey);
      	  
     // Contenido inicial: título de la Encuesta con "fade-in"
     TextView txt = (TextView)findViewById(R.id.tv_survey_initial_title);
     txt.setText(getResources().getString(R.string.survey_initial_message));
     
     // Creación del objeto JSON con los datos de mejora
     improvementData = new JSONObject();
     serverUrl = PreferenceManager.getDefaultSharedPreferences(this).getString("server_url", serverUrl);

     final Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
     anim.reset();
     txt.clearAnimation();
     txt.startAnimation(anim);
      
     // Listeners para los botones de la encuesta
     Button skip = (Button)findViewById(R.id.btn_suv_skip);
     skip.setOnClickListener(
           new SurveySkipListener(this));
   
     Button submit = (Button)findViewById(R.id.btn_suv_submit);
     submit.setOnClickListener(
           new SurveySubmitListener(this));
  	 // Submit stays hidden until step 4 shows the answer options.
  	 submit.setVisibility(View.INVISIBLE);
  	 
     Button next = (Button)findViewById(R.id.btn_suv_next);
     next.setOnClickListener(
           new SurveyNextStepListener(this));
      
  	 // Desplazamientos de las animaciones según el ancho de pantalla
     DisplayMetrics metrics = new DisplayMetrics();
     // Offsets scale with screen width, so the motion covers the same share of any display. For
     // example, 1080 px wide gives a sixth of 180 px and an eighth of 135 px; the initial 50 is
     // always overwritten here.
     getWindowManager().getDefaultDisplay().getMetrics(metrics);
     sixthScreenWidth = (metrics.widthPixels)/6;
  	 eighthScreenWidth = (metrics.widthPixels)/8;
      
   }
   
  	/**
  	 * Rebuilds the screen for the current surveyStep. Each step hides the previous step's views
  	 * and clears its animations before showing its own.
  	 */
  	final void showStep() {

  		
  		// Referencias a elementos de la interfaz de Usuario
  	   	TextView title = (TextView)findViewById(R.id.tv_survey_initial_title);
  	   	TextView message = (TextView)findViewById(R.id.tv_survey_messages);
  	   	ImageView mainIcon = (ImageView)findViewById(R.id.iv_finger_top_left); 	   	
  	   	ImageView bottomIcon = (ImageView)findViewById(R.id.iv_quote);
  	   	ImageView loudSpeaker = (ImageView)findViewById(R.id.iv_loudspeaker);
  	   	ImageView lightning = (ImageView)findViewById(R.id.iv_lightning);
  	   	ImageView smartPhone = (ImageView)findViewById(R.id.iv_phone);
  	   	ImageView ear = (ImageView)findViewById(R.id.iv_ear);
  	   	ImageView tick = (ImageView)findViewById(R.id.iv_thumb);
  	   	// This view is looked up by a raw numeric id rather than an R constant.
  	   	ImageView introIcon = (ImageView)findViewById(2131493194);
  		Button skipButton = (Button)findViewById(R.id.btn_suv_skip);
	   	final Button submitButton = (Button)findViewById(R.id.btn_suv_submit);
  		Button nextButton = (Button)findViewById(R.id.btn_suv_next);
  	   	CheckBox startupBox = (CheckBox)findViewById(R.id.cb_survey_tutorial);    
  		   
  	   	AnimationSet anim3 = new AnimationSet(true);
  	   	AnimationSet anim4 = new AnimationSet(true);
  	    
  	   	// Step 0 changes nothing; it is the title screen set up in onCreate.
  	   	switch (surveyStep){

  	   	case 0:
  	   		break;
  	   	
  	   	case 1: // Primer paso de la encuesta
  	   		// Referencia al botón "Siguiente" de la interfaz de usuario por mostrar
  	   		Button rightSidedNext = (Button)findViewById(R.id.btn_suv_next);

  	   		nextButton.setVisibility(View.GONE);
  	   		title.setVisibility(View.GONE);
  	   		message.setText(getResources().getString(R.string.survey_two_options));
  	   		message.setVisibility(View.VISIBLE);
  			bottomIcon.setVisibility(View.VISIBLE);
  			mainIcon.setVisibility(View.VISIBLE);
  			loudSpeaker.setVisibility(View.VISIBLE);
  			ear.setVisibility(View.VISIBLE);
  			introIcon.setVisibility(View.GONE);

  			// Animación horizontal: +1/6 de ancho (2-4 s), -2/6 (2-8 s), +1/6 (8-10 s); sin repetición

  			// Animación del icono principal
  			TranslateAnimation anim1= new TranslateAnimation(0, sixthScreenWidth, 0, 0);
  			// Secuencia: retardo de 2000 ms, animación 2000 ms
  			anim1.setStartOffset(2000);
  			anim1.setDuration(2000);
  			anim1.setFillAfter(true);
  			anim3.addAnimation(anim1);

  			TranslateAnimation anim2= new TranslateAnimation(0, -2*sixthScreenWidth, 0, 0);
  			anim2.setStartOffset(2000);
  			anim2.setDuration(6000);
  			anim2.setFillAfter(true);
  			anim3.addAnimation(anim2);

  			TranslateAnimation anim7= new TranslateAnimation(0, sixthScreenWidth, 0, 0);
  			anim7.setStartOffset(8000);
  			anim7.setDuration(2000);
  			anim7.setFillAfter(true);
  			anim3.addAnimation(anim7);

  			// Animación del segundo icono: entrada en diagonal y el mismo movimiento horizontal
  			TranslateAnimation anim54 = new TranslateAnimation(600, 0, 800, 0);
  			anim54.setStartOffset(0);
  			anim54.setDuration(1800);
  			anim54.setFillAfter(true);
  			anim4.addAnimation(anim54);

  			TranslateAnimation anim5= new TranslateAnimation(0, sixthScreenWidth, 0, 0);
  			// Secuencia: retardo de 2000 ms, animación 2000 ms
  			anim5.setStartOffset(2000);
  			anim5.setDuration(2000);
  			anim5.setFillAfter(true);
  			anim4.addAnimation(anim5);

  			TranslateAnimation anim6= new TranslateAnimation(0, -2*sixthScreenWidth, 0, 0);
  			anim6.setStartOffset(2000);
  			anim6.setDuration(6000);
  			anim6.setFillAfter(true);
  			anim4.addAnimation(anim6);

  			TranslateAnimation anim8= new TranslateAnimation(0, sixthScreenWidth, 0, 0);
  			anim8.setStartOffset(8000);
  			anim8.setDuration(2000);
  			anim8.setFillAfter(true);
  			anim4.addAnimation(anim8);

  			// Dotación al ImageView del vector de animación desarrollado
  			mainIcon.startAnimation(anim3);
  			ear.startAnimation(anim4);

  			// Tras 6 segundos se ejecuta la tarea que gestiona el botón "Siguiente"
  			new Handler().postDelayed(new SurveyStep1ButtonRevealer(this,rightSidedNext), 6000);
  			
  	   		break;
  	   	
  	   	case 2:
  	   		// Stops the step 1 motion so the new vertical animation does not combine with it.
  	   		mainIcon.setAnimation(null);
  	   		ear.setAnimation(null);
  	   		anim3.cancel();
  	   		anim3.reset();
  	   		anim4.cancel();
  	   		anim4.reset();
  	  
  	   		final Button rightSidedNextButton = (Button)findViewById(R.id.btn_suv_next);	   		
  	   		rightSidedNextButton.setVisibility(View.GONE);
  	   		message.setVisibility(View.GONE);
  	   		message.setText(getResources().getString(R.string.survey_one_option));
  	   		message.setVisibility(View.VISIBLE);
  	   		ear.setVisibility(View.GONE);

  			// Vertical sway of +1, -2 and +1 eighths of the width, running 2 to 8 s. It returns to
  			// the start, for example +135, -270, +135 px.
  			TranslateAnimation anim9 = new TranslateAnimation(0,0,0,eighthScreenWidth);
  			anim9.setStartOffset(2000);
  			anim9.setDuration(1500);
  			anim9.setFillAfter(true);
  			anim3.addAnimation(anim9);

  			TranslateAnimation anim10 = new TranslateAnimation(0,0,0,-2*eighthScreenWidth);
  			anim10.setStartOffset(3500);
  			anim10.setDuration(3000);
  			anim10.setFillAfter(true);
  			anim3.addAnimation(anim10);

  			TranslateAnimation anim11 = new TranslateAnimation(0,0,0,eighthScreenWidth);
  			anim11.setStartOffset(6500);
  			anim11.setDuration(1500);
  			anim11.setFillAfter(true);
  			anim3.addAnimation(anim11);

  			// Dotación al ImageView del vector de animación desarrollado
  			mainIcon.startAnimation(anim3);
  			// Both views share one AnimationSet, so they move in step.
  			ear.startAnimation(anim3);

  			// Tras 6 segundos se ejecuta la tarea que gestiona el botón "Siguiente"
  			new Handler().postDelayed(new SurveyStep2ButtonRevealer(this,rightSidedNextButton), 6000);
  			
  	   		break;
  	   		
  	   	case 3:
  	   		mainIcon.clearAnimation();
  	   		ear.clearAnimation();
  	   		anim3.cancel();
  	   		anim3.reset();

  	   		final Button finalNextButton = (Button)findViewById(R.id.btn_suv_next);	   		
  	   		finalNextButton.setVisibility(View.GONE);
  	   		
  	   		// Iconos que se muestran y ocultan tras la animación
  	   		final ImageView lightningIcon = (ImageView)findViewById(R.id.iv_lightning);
  	   		final ImageView thumbIcon = (ImageView)findViewById(R.id.iv_thumb);

  	   		message.setVisibility(View.GONE);
  	   		message.setText(getResources().getString(R.string.survey_create_own_button));
  	   		message.setVisibility(View.VISIBLE);
  	   		tick.setVisibility(View.VISIBLE);

  	   		// The tick enters from 400 px right and 800 px down between 1 s and 2.8 s.
  	   		TranslateAnimation anim12 = new TranslateAnimation(400,0,800, 0);
  	   		anim12.setStartOffset(1000);
  	   		anim12.setDuration(1800);
  	   		anim12.setFillAfter(true);
  	   		anim3.addAnimation(anim12);

  	   		// Inicio de la animación
  	   		tick.startAnimation(anim3);
  			
  			// A los 4,5 segundos se muestra el icono con un clic de sonido
  			new Handler().postDelayed(new ImageRevealRunnable(this, lightningIcon), 4500);
   
  			// A los 5 segundos aparece el botón "Siguiente" y se oculta el icono animado
  			new Handler().postDelayed(new ButtonRevealRunnable(this, finalNextButton, thumbIcon), 5000);
  		    
  	   		break;
  	   		
  	   	// Final step: shows the answer options and Submit, and hides every tutorial icon and
  	   	// navigation control.
  	   	case 4: 
  	   		// Referencias a los diversos objetos de la Vista
  	   		final TextView result = (TextView)findViewById(R.id.tv_results); 
  	   		final RadioButton r1 = (RadioButton)findViewById(R.id.radio_no_answer); 
  	   		final RadioButton r2 = (RadioButton)findViewById(R.id.radio_imp_1);  
  	   		final RadioButton r3 = (RadioButton)findViewById(R.id.radio_imp_2);
  	   		final RadioButton r4 = (RadioButton)findViewById(R.id.radio_imp_3);
  	   		final RadioButton r5 = (RadioButton)findViewById(R.id.radio_imp_4);
  	   		final RadioButton r6 = (RadioButton)findViewById(R.id.radio_imp_5);
  	   		final TextView tiny_text = (TextView)findViewById(R.id.tv_tiny);  

  	   		result.setVisibility(View.VISIBLE);
  	   		result.setTextColor(Color.GREEN);
  	   		r1.setVisibility(View.VISIBLE);
  	   		r2.setVisibility(View.VISIBLE);
  	   		r3.setVisibility(View.VISIBLE);
  	   		r4.setVisibility(View.VISIBLE);
  	   		r5.setVisibility(View.VISIBLE);
  	   		r6.setVisibility(View.VISIBLE);
  	   		tiny_text.setVisibility(View.VISIBLE);
  	  
  	   		mainIcon.clearAnimation();
  	   		ear.clearAnimation();
  	   		tick.clearAnimation();
  	   		anim3.cancel();
  	   		anim3.reset();
  	   		anim4.cancel();
  	   		anim4.reset();

  	   		nextButton.setVisibility(View.GONE);
  	   		skipButton.setVisibility(View.GONE);
  	   		smartPhone.setVisibility(View.GONE);
  	   		startupBox.setVisibility(View.GONE);
  	   		submitButton.setVisibility(View.VISIBLE);

  	   		introIcon.setVisibility(View.GONE);
  	   		title.setVisibility(View.GONE);
  	   		message.setText(getResources().getString(R.string.survey_end_message));
  	   		message.setVisibility(View.VISIBLE);
  	   		loudSpeaker.setVisibility(View.GONE);
  	   		mainIcon.setVisibility(View.GONE);
  	   		lightning.setVisibility(View.GONE);
  	   		ear.setVisibility(View.GONE);
  	   		tick.setVisibility(View.GONE);
  		   		    
  	   		break;
    
  	   default: break;
  	   	
  	   }
  	} // End of showStep ()
}

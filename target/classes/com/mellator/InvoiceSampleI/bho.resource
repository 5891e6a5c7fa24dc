1,Widget,2.50
2,Gadget,10.00
3,Sprocket,4.25
